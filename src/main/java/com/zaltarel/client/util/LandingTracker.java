package com.zaltarel.client.util;

/**
 * Detects landings and reports the height fallen since the highest point of the airborne phase.
 */
public final class LandingTracker {
	private boolean initialized, grounded;
	private double peak;

	public double update(boolean onGround, double y, boolean suppressed) {
		// Suppression or a non-finite height discards state; the next valid sample starts fresh
		// and reports 0.
		if (suppressed || !Double.isFinite(y)) {
			initialized = false;
			return 0;
		}
		if (!initialized) {
			initialized = true;
			grounded = onGround;
			peak = y;
			return 0;
		}
		// Only the air-to-ground transition reports; peak 70 landing at 64 gives 6.
		double height = onGround && !grounded ? Math.max(0, peak - y) : 0;
		peak = onGround ? y : Math.max(peak, y);
		grounded = onGround;
		return height;
	}

	public void reset() { initialized = false; }
}
