/*
 * Provides per-class Android log wrappers that share one process-wide switch and prefix messages
 * with the calling method's name. getLogger caches one instance per class name. init sets the
 * switch, which gates debug and warn output and the prefixing, while the error methods log
 * regardless. The caller's stack depth is worked out once, from the first formatted message, and
 * reused for all later ones.
 */
package cn.evlalia.android.data;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Logger {
	/**
	 * Keyed by fully qualified class name; getLogger is synchronized because a HashMap is not
	 * thread-safe.
	 */
	private static final Map loggers = new HashMap();
	
	private static boolean enabled = true;
	
	/**
	 * -1 means the caller's frame offset is not yet known, -2 means prefixing is off, and any
	 * other value is the cached stack index. volatile lets the unsynchronized reads see the value
	 * set under the lock.
	 */
	private static volatile int callerIndex = -1;
	
	private String tag;
	
	private Logger(String tag) {
		this.tag = tag;
	}
	
	public static synchronized Logger getLogger(Class objClass) {
		String className = objClass.getName();
		Logger logger;
		if (loggers.containsKey(className)) {
			logger = (Logger)loggers.get(className);
		} else {
			logger = new Logger(className);
			loggers.put(className, logger);
		}
		
		return logger;
	}
	
	public static String formatMessage(String message) {
		return enabled ? prefixCallerName(Thread.currentThread().getStackTrace(), message) : message;
	}
	
	private static String prefixCallerName(StackTraceElement[] callerStack, String message) {
		if (callerIndex != -2) {
			if (callerIndex == -1) {
				StackTraceElement caller;
				synchronized (Logger.class) {
					if (callerIndex == -1) {
						// 取调用栈的方法 formatMessage
						String loggerMethodName = "formatMessage";
						String loggerClassName = Logger.class.getName();
						String className;
						String methodName;
						int index = 0;
						while (index < callerStack.length) {
							caller = callerStack[index];
							className = caller.getClassName();
							methodName = caller.getMethodName();
							if (loggerClassName.equals(className) && loggerMethodName.equals(methodName)) {
								break;
							}
							
							index++;
						}
						
						// The caller is two frames past the formatMessage frame: found at 3 means
						// index 5. If no such frame exists, index becomes length + 2, which is out
						// of range, so -2 turns prefixing off for the life of the process.
						index = index + 2;
						callerIndex = index < callerStack.length ? index : -2;
					}
				}
				
				// Recurses once: with the index now cached it takes the else branch, or at -2
				// returns the message unchanged.
				message = prefixCallerName(callerStack, message);
			} else {
				// Guards against a stack shorter than the one the index was measured on. The
				// prefix looks like "load->text".
				if (callerIndex < callerStack.length) {
					message = new StringBuilder(callerStack[callerIndex].getMethodName()).append("->").append(message).toString();
				}
			}
		}

		return message;
	}

	public static boolean init(Context context) {
		// Reads the "logger" flag through ApiErrors.getMetaBoolean, with logging enabled by
		// default.
		boolean enabled = ApiErrors.getMetaBoolean(context, "logger" , true);
		Logger.enabled = enabled;
		return enabled;
	}
	
	public void error(String msg, Throwable t) {
		Log.e(this.tag, formatMessage(msg), t);
	}
	
	public void warnThrowable(Throwable t) {
		if (enabled) {
			Log.w(this.tag, t.getMessage(), t);
		}
	}
	
	public void debug(String msg) {
		if (enabled) {
			Log.d(this.tag, formatMessage(msg));
		}
	}

	public void errorThrowable(Throwable t) {
		Log.e(this.tag, t.getMessage(), t);
	}
	
	public void warn(String msg) {
		if (enabled) {
			Log.w(this.tag, formatMessage(msg));
		}
	}
	
	public void error(String msg) {
		Log.e(this.tag, formatMessage(msg));
	}
}
