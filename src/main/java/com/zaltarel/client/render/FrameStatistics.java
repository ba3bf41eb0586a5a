package com.zaltarel.client.render;

import java.util.Arrays;

/** Percentile math over a window of frame times in milliseconds. */
public record FrameStatistics(
	int frames,
	double fps,
	double p50Ms,
	double p95Ms,
	double p99Ms,
	double onePercentLow
) {
	/** Summarizes the first count frame times; onePercentLow is the fps implied
	 * by the slowest 1% of those frames. */
	public static FrameStatistics of(double[] milliseconds, int count) {
		// An empty window returns all zeros, which avoids dividing by a zero total.
		if (count == 0) {
			return new FrameStatistics(0, 0, 0, 0, 0, 0);
		}

		double[] sorted = Arrays.copyOf(milliseconds, count);
		Arrays.sort(sorted);

		double total = 0.0;
		for (double ms : sorted) {
			total += ms;
		}

		// This is 1% rounded up, at least one frame: 250 frames give 3, and the low fps is 3000
		// over their summed milliseconds.
		int worst = Math.max(1, (int) Math.ceil(count * 0.01));
		double worstTotal = 0.0;
		for (int i = count - worst; i < count; i++) {
			worstTotal += sorted[i];
		}

		return new FrameStatistics(
			count,
			1000 * count / total,
			sorted[(int) ((count - 1) * 0.50)],
			sorted[(int) ((count - 1) * 0.95)],
			sorted[(int) ((count - 1) * 0.99)],
			1000 * worst / worstTotal
		);
	}
}
