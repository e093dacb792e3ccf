/*
 * Reads the radio log through a logcat child process, for at most one minute, to detect when a
 * call becomes active, and vibrates once when it does. It stops when it finds the matching line,
 * when the receiver's monitoring flag is cleared, at the end of the stream, or at the time limit.
 */
package com.obnoria.djp.activity;

import com.obnoria.djp.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class RadioLogWatcher implements Runnable{
	final PhoneStatReceiver receiver;
	
	RadioLogWatcher(PhoneStatReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		String cmd = "logcat -b radio";
		Process process = null;
		BufferedReader bufferedReader = null;
		String line = "";
		try {
			// The child process runs until destroyed, so both the normal and the exception path
			// destroy it.
			process = Runtime.getRuntime().exec(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// The one-minute limit is checked again after each line read, since readLine blocks
			// while waiting for lines.
			while(receiver.monitoring) {
				// give up after one minute
				if (System.currentTimeMillis() - startTime >= 60*1000)
					break;
				
				// A line counts only if it contains both GET_CURRENT_CALLS and ACTIVE. Once
				// monitoring is false, this filter is no longer applied.
				while ((line=bufferedReader.readLine())!= null && System.currentTimeMillis() - startTime < 60*1000) {
					if (receiver.monitoring) {
						if(!line.contains("GET_CURRENT_CALLS")) {
							continue;
						}
						if (!line.contains("ACTIVE")) {
							continue;
						}
					}
					int start = line.indexOf("[") + 1;
					int end = line.indexOf("]");
					if (start ==-1 || end ==-1) {
						if (receiver.monitoring)
							continue;
						process.destroy();
						bufferedReader.close();
						System.gc();	
						break;
					}						
					// the call has become active
					DeviceInfo.vibrate(receiver.context, 100L);
					// Clearing monitoring also ends the outer loop, so the phone vibrates at most
					// once per watch.
					receiver.monitoring = false;
					break;				
				}
				// end of the log stream
				if (line == null)
					break;
			}
			process.destroy();
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			process.destroy();
			try {
			bufferedReader.close();
			}catch(IOException e1) {
				e1.printStackTrace();
			}
			System.gc();
		}
	}
			
}
