/*
 * Unchecked wrapper that carries only a cause, so callers need not declare it.
 */
package kd.tsc.tsrbs.common.exception;

/**
 * 招聘业务异常
 */
public class TSCBizException extends RuntimeException {

	public TSCBizException(Throwable cause) {
		super(cause);
	}
}
