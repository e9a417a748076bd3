package com.nhncorp.nstatlog.ace;

/**
 * Keeps the time of the last log across runs.
 */
public interface ParamRepository {
	long loadTime();

	void saveTime(long time);
}
