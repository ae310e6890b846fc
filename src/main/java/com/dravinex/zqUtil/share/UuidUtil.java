/*
 * Keeps an identifier in two places, the uuid shared preference and a .zquuid file at the root of
 * external storage, and keeps them in step: getUuid prefers the preference, falls back to the
 * file, and generates a random UUID only when both are missing. File read and write failures are
 * printed and swallowed, so a failed write does not stop getUuid from returning its value.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class UuidUtil {
	
	public static String getUuid() {
		Context context = App.getContext();
		String uuid = context.getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uuid", null);
		if (uuid == null) {
			LogUtil.verbose("UUIDUtil", "Pref uuid is null");
			uuid = readUuidFromSdCard();
			if (uuid == null) {
				LogUtil.verbose("UUIDUtil", "SD uuid is null");
				uuid = UUID.randomUUID().toString();
				saveUuidPref(uuid);
				writeUuidToSdCard(uuid);
			} else {
				LogUtil.verbose("UUIDUtil", "SD uuid is not null");
				// A value found only in the file is copied back into the preference.
				saveUuidPref(uuid);
			}
		} else {
			LogUtil.verbose("UUIDUtil", "Pref uuid is not null");
			// The preference value is rewritten to the file on each call, which recreates the file
			// if it was deleted.
			writeUuidToSdCard(uuid);
		}
		LogUtil.info("UUIDUtil", "UUID:" + uuid);
		return uuid;
	}
	
    private static void saveUuidPref(final String uuid) {
    	SharedPreferences prefs = App.getContext().getSharedPreferences("uuid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("uuid", uuid);
		editor.commit();
    }
	
	private static String readUuidFromSdCard() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/.zquuid";
		try {
			StringBuffer sb = new StringBuffer();
			FileInputStream fin = new FileInputStream(path);
			int c;
			byte[] data = new byte[4096];
			// Chunks of up to 4096 bytes are decoded with the platform default charset and
			// appended; an existing empty file returns an empty string, not null.
			while ((c = fin.read(data)) != -1) {
				sb.append(new String(data, 0, c));
			}
			fin.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static void writeUuidToSdCard(final String uuid) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/.zquuid";
		try {
			File file = new File(path);
			FileOutputStream fout = new FileOutputStream(file);
			fout.write(uuid.getBytes());
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
