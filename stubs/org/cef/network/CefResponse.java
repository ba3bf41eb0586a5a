// Stand-in for JCEF's CefResponse: status and MIME type a resource handler sets.
package org.cef.network;

/**
 * JCEF's response also holds status text and headers.
 */
public class CefResponse {
    private int status = 200;
    private String mimeType = "text/html";

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getMimeType() { return mimeType; }
}
