/*
 * A singleton that appends lines to a file in the app's private files. It needs SGCore to have a
 * context first; before that, writeLog returns without writing.
 */
package com.bririrex.game.utils;

import android.content.Context;

import com.bririrex.game.SGCore;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the SDK's steps, one timestamped line each, to sg_log.txt in the app's files.
 */
public class SGWriteLogService {
	private static SGWriteLogService instance = null;

	public static SGWriteLogService getInstance() {
		if (instance == null) {
			instance = new SGWriteLogService();
		}
		return instance;
	}

	/**
	 * synchronized stops lines from two threads interleaving within this one instance.
	 */
	public synchronized void writeLog(String msg) {
		Context context = SGCore.instance().getContext();
		if (context == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
		// true opens the file in append mode. try-with-resources closes the writer even when write
		// fails, and an IOException is only printed.
		try (FileWriter writer = new FileWriter(context.getFileStreamPath("sg_log.txt"), true)) {
			writer.write(time + " " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
