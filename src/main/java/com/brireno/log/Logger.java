/*
 * Wraps android.util.Log with per-class loggers whose level comes from an optional JSON config
 * list, read once from external storage when the class loads. getLogger returns a cached instance
 * keyed by simple class name, or builds one through createLogger, which matches the config or
 * falls back to globalLevel; it can also attach a writer that appends to a per-day file. Each
 * level method compares the logger's level with its own threshold, then sends the message to
 * logcat and, when a writer is attached, to that file. The one-letter methods only forward to the
 * full-named ones.
 */
package com.brireno.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Logger {
	/**
	 * Used by every logger with no matching config entry; DEBUG lets all messages through.
	 */
	private static LogLevel globalLevel = LogLevel.LOG_LEVEL_DEBUG;
	
	/**
	 * Keyed by simple class name only, so same-named classes in different packages share one
	 * logger; soft references let idle loggers be collected.
	 */
	private static HashMap<String, SoftReference<Logger>> loggers = 
			new HashMap<String, SoftReference<Logger>>();
	
	/**
	 * Stays null when storage is not mounted, the file is missing or parsing fails, so every
	 * logger then gets globalLevel.
	 */
	private static List<LogConfig> configs = null;
	
	/**
	 * Null unless some getLogger call asked for file output; once set it is reused.
	 */
	private OutputStreamWriter writer;
	
	private LogLevel level;
	private String tag;
	
	private static SimpleDateFormat dayFormat = 
			new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat timeFormat = 
			new SimpleDateFormat("MM-dd HH:mm:ss");
	
	static {
		// Runs once at class load, so edits to the config file only take effect in a new process.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String configPath = Environment.getExternalStorageDirectory().getPath() + "/vendor.example/logger.json";
			File jsonFile = new File(configPath);
			if (jsonFile.exists()) {
				FileReader reader = null;
				try {
					reader = new FileReader(jsonFile);
					Gson gson = new Gson();
					configs = gson.fromJson(reader, new ConfigListTypeToken().getType());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.e("JQLogger", "failed to load Logger.json on SDCard.", e);
				} catch (JsonParseException e) {
					Log.e("JQLogger", "failed to load Logger.json on SDCard.", e);
				}
			}
		}
	}
	
	private Logger(String tag, LogLevel level) {
		this.tag = tag;
		this.level = level;
	}
	
	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz, false);
	}
	
	public static Logger getLogger(Class<?> clazz, boolean writeToFile) {
		String tag = clazz.getSimpleName();
		String pkg;
		Package p = clazz.getPackage();
		if (p != null) {
			pkg = p.getName();
		} else {
			pkg = "";
		}
		
		Logger logger;
		// A cleared soft reference yields null and the logger is rebuilt, repeating config
		// matching and losing any writer it had.
		if (!loggers.containsKey(tag)) {
			logger = createLogger(tag, pkg);
		} else {
			logger = loggers.get(tag).get();
			if (logger == null) {
				logger = createLogger(tag, pkg);
			}
		}
		
		// The day's file name is computed on each call, but an existing writer is never replaced,
		// so a logger keeps appending to the file it first opened.
		if (writeToFile && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
			String logFile = String.format("%1$s/app.example/log/%2$s.log",
					Environment.getExternalStorageDirectory().getPath(),
					dayFormat.format(new Date()));
			try {
					File f = new File(logFile);
					// FileWriter does not create directories, so the log folder is made first.
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					if (logger.writer == null) {
						logger.writer = new FileWriter(logFile, true);
					}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(Logger.class.getSimpleName(), e.getMessage());
			}
		}
		
		return logger;
	}
	
	private static Logger createLogger(String tag, String pkg) {
		LogConfig match = null;
		if (configs != null) {
			// An exact tag match wins; the first wildcard pattern ends the search.
			for (LogConfig config : configs) {
				// With configs [{"Foo"}, {"com.x.*"}, {"Bar"}], tag "Bar" in package "com.y" fails
				// "Foo", stops at the wildcard without matching, and never reaches "Bar", so it
				// gets globalLevel.
				if (tag.equals(config.pattern)) {
					match = config;
					break;
				} else if (!TextUtils.isEmpty(config.pattern) && config.pattern.endsWith(".*")) {
					// "com.brireno.*" becomes the prefix "com.brireno", which matches any
					// package name starting with that text.
					if (pkg.startsWith(config.pattern.substring(0, config.pattern.lastIndexOf('.')))) {
						match = config;
					}
					break;
				}
			}
		}
		
		Logger logger;
		// An entry without a level counts as no match.
		if (match != null && match.level != null) {
			logger = new Logger(tag, match.level);
		} else {
			logger = new Logger(tag, globalLevel);
		}
		
		SoftReference<Logger> ref = new SoftReference<Logger>(logger);
		// Overwrites any cleared entry for the same tag.
		loggers.put(tag, ref);
		return logger;
	}
	
	private void writeToFile(String level, String tag, String message) {
		// Each line is the level letter, a colon, the tag, a tab, the month-day time, a tab, the
		// message and the platform line separator.
		String text = String.format("%1$s:%2$s\t%3$s\t%4$s%n",
				level,
				tag,
				timeFormat.format(new Date()),
				message);
		
		if (this.writer != null) {
			try {
				writer.write(text);
				// Flushing each line keeps entries from waiting in the buffer.
				this.writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void error(String msg) {
		String tag = this.tag;
		// Filtering uses this logger's level.
		if (this.level.getValue() >= LogLevel.LOG_LEVEL_ERROR.getValue()) {
			Log.e(tag, msg);
			this.writeToFile("E", tag, msg);
		}
	}
	
	public final void error(String msg, Throwable error) {
		// A logger at WARN (2) passes error and warn calls but skips info (3) and debug (4); OFF
		// (0) passes nothing.
		if (this.level.getValue() >= LogLevel.LOG_LEVEL_ERROR.getValue()) {
			Log.e(this.tag, msg, error);
			// Only the throwable's message goes to the file; the stack trace goes to logcat alone.
			this.writeToFile("E", tag, msg + "--->" + error.getMessage());
		}
	}
	
	public final void error(Throwable error) {
		// Uses the logger's tag as the message text.
		error(tag, error);
	}
	
	public final void warn(String msg) {
		String tag = this.tag;
		if (this.level.getValue() >= LogLevel.LOG_LEVEL_WARN.getValue()) {
			Log.w(tag, msg);
			this.writeToFile("W", tag, msg);
		}
	}
	
	public final void debug(String msg) {
		String tag = this.tag;
		if (this.level.getValue() >= LogLevel.LOG_LEVEL_DEBUG.getValue()) {
			Log.d(tag, msg);
			this.writeToFile("D", tag, msg);
		}
	}
	
	public final void info(String msg) {
		String tag = this.tag;
		if (this.level.getValue() >= LogLevel.LOG_LEVEL_INFO.getValue()) {
			Log.i(tag, msg);
			this.writeToFile("I", tag, msg);
		}
	}
	
	/** Short form of {@link #debug(String)}. */
	public final void d(String msg) {
		debug(msg);
	}
	
	/** Short form of {@link #info(String)}. */
	public final void i(String msg) {
		info(msg);
	}
	
	/** Short form of {@link #warn(String)}. */
	public final void w(String msg) {
		warn(msg);
	}
	
	/** Short form of {@link #error(String)}. */
	public final void e(String msg) {
		error(msg);
	}
	
	/** Short form of {@link #error(String, Throwable)}. */
	public final void e(String msg, Throwable error) {
		error(msg, error);
	}
	
	/** Short form of {@link #error(Throwable)}. */
	public final void e(Throwable error) {
		error(error);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Closes the file writer when the collector reclaims this logger.
		super.finalize();
		
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			writer = null;
		}
	}
}
