/*
 * Downloads a file on a worker thread and reports to a Handler with codes 161 to 164. run opens
 * one connection to learn the name and size and sends START with the size. It then checks both,
 * resumes from an existing file with an HTTP Range request, and writes through RandomAccessFile.
 * PROGRESS carries bytes written so far, FINISH carries the file once exactly total bytes are
 * written, and ERROR carries message text. abort sets a flag that the read loop checks between
 * chunks.
 */
package com.google.offers.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.offers.GCOffers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateRunnable implements Runnable {

	public static final int HANDLER_UPDATE_START = 161;
	public static final int HANDLER_UPDATE_PROGRESS = 162;
	public static final int HANDLER_UPDATE_FINISH = 163;
	public static final int HANDLER_UPDATE_ERROR = 164;

	private final static String APPLICATION_FOLDER = "GCUpdate";
	// Read buffer size
	private static final int BUFFER_SIZE = 4096;

	/**
	 * mFinished becomes true only when the written size equals total, and it alone decides whether
	 * FINISH is sent.
	 */
	private boolean mAborted;
	private boolean mFinished;

	/**
	 * url to download
	 */
	String mUrl;

	/**
	 * Handler to report download progress
	 */
	Handler mHandler;

	// resume offset
	private int mStart = 0;

	public UpdateRunnable(String url, Handler progressHandler) {
		this.mUrl = url;
		mAborted = false;
		mFinished = false;
		this.mHandler = progressHandler;
	}

	public static File getDownloadFolder() {
		// The app's own folder: other apps can't replace the package before it is installed.
		return GCOffers.getInstance().getContext()
				.getDir(APPLICATION_FOLDER, Context.MODE_PRIVATE);
	}

	/**
	 * 获取下载目标File
	 * 
	 * @param conn
	 * @return
	 */
	private File getFile(HttpURLConnection conn) {

		// Prefers the Content-Disposition name and falls back to the URL; returns null when the
		// name resolves outside the folder.
		File folder = getDownloadFolder();
		File file = null;
		if (null != folder) {
			String fileName = getFileName(conn);
			if (fileName.equals(""))
				fileName = getFileNameFromUrl(conn);

			if (fileName != null) {
				File candidate = new File(folder, fileName);
				if (isInsideFolder(folder, candidate)) {
					file = candidate;
				}
			}
		}

		return file;
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator stops a sibling folder whose name merely starts with the same
			// text from passing; a name such as ../x.apk gives false.
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@SuppressLint("DefaultLocale")
	private String getFileName(HttpURLConnection conn) {
		String filename = "";

		String disposition = conn.getHeaderField("Content-Disposition");
		// The greedy pattern takes text up to the last quote, so filename="game.apk" gives
		// game.apk; other header forms leave the empty string.
		if (disposition != null) {
			// Extracts the filename.
			Matcher m = Pattern.compile(".*filename=\"(.*)\"").matcher(
					disposition);
			if (m.find())
				filename = m.group(1);
		}

		return filename;
	}

	private String getFileNameFromUrl(HttpURLConnection conn) {
		String filename = null;
		String path = conn.getURL().toString();
		// For example .../dl/game gives game.apk and .../dl/game.apk?v=2 gives game.apk; a name
		// already containing .apk is kept.
		int queryStart = path.indexOf("?");

		if (queryStart == -1) {
			filename = path.substring(path.lastIndexOf("/") + 1);
			if (!filename.contains(".apk"))
				filename += ".apk";
		} else {
			String pathWithoutQuery = path.substring(0, queryStart);

			int lastSlash = pathWithoutQuery.lastIndexOf("/");

			if (lastSlash != -1) {
				filename = pathWithoutQuery.substring(lastSlash + 1, queryStart);

				if (!filename.contains(".apk"))
					filename += ".apk";
			}
		}

		return filename;
	}

	/**
	 * 通知下载出错
	 * 
	 * @param msg
	 */
	private void onError(String msg) {
		Message message = mHandler.obtainMessage();
		message.what = HANDLER_UPDATE_ERROR;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	private void onFinish(File file, int total) {
		Message message = mHandler.obtainMessage();
		message.what = HANDLER_UPDATE_FINISH;
		message.obj = file;
		message.arg1 = total;
		mHandler.sendMessage(message);
	}

	private void onProgress(int progress) {
		if (null != mHandler) {
			Message message = mHandler.obtainMessage();
			message.what = HANDLER_UPDATE_PROGRESS;
			message.obj = progress;
			mHandler.sendMessage(message);
		}
	}

	private void onStart(int total) {
		if (null != mHandler) {
			Message message = mHandler.obtainMessage(HANDLER_UPDATE_START);
			message.arg1 = total;
			mHandler.sendMessage(message);
		}
	}

	public void abort() {
		mAborted = true;
	}

	/**
	 * 获取文件大小，返回-1说明错误
	 * 
	 * @param conn
	 * @return
	 */
	public int getFileLength(HttpURLConnection conn) {
		int fileLength = 0;
		try {
			conn.setConnectTimeout(5 * 1000);// 设置超时时间
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileLength = conn.getContentLength(); // 根据响应获取文件大小
			}
			conn.disconnect();
		} catch (Exception e) {
			return -1;
		}

		return fileLength;
	}

	@Override
	public void run() {
		if (mHandler != null) {
			File outFile = null;
			int total = 0;

			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			BufferedInputStream stream = null;
			try {
				conn = (HttpURLConnection) new URL(mUrl).openConnection();

				outFile = getFile(conn);
				// START goes out before the checks below, so the progress dialog opens even when
				// an error follows.
				total = getFileLength(conn);
				onStart(total);

				if (total <= 0) {
					onError("网络故障");
					return;
				}
				if (outFile == null) {
					onError("没有找到存储卡");
					return;
				}

				// resume from an existing file
				if (outFile.exists()) {
					// An existing file counts as a partial download: 3000 bytes on disk for a
					// 10000-byte file requests bytes=3000-.
					mStart = (int) outFile.length();// 获取当前文件长度，作为续传的起点
				} else {
					mStart = 0;
				}

				// existing file is not smaller than the remote one, download again
				if (total <= mStart) {
					mStart = 0;
					outFile.delete();
				}

				// Start downloading
				URL url = new URL(mUrl);
				URLConnection con = url.openConnection(); // 得到连接
				con.setRequestProperty("Range", "bytes=" + mStart + "-"); // 设置下载位置
				InputStream input = con.getInputStream(); // 取得输入流
				// a server that ignores the range sends the whole file again
				if (((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
					mStart = 0;
				stream = new BufferedInputStream(input);
				file = new RandomAccessFile(outFile, "rwd");
				// When the server sent the whole file, mStart is 0 and the file is overwritten
				// from the start; rwd mode writes content through to storage synchronously.
				file.seek(mStart);

				// Save stream to file
				byte[] bytes = new byte[BUFFER_SIZE];
				// positive while reading goes on
				int nSize = 1;
				int curSize = mStart;

				while (nSize > 0 && (!mAborted)) {
					// The buffer shrinks to the remaining size so a read never passes total: with
					// total 10000 and curSize 8192, the last read asks for 1808 bytes.
					if (total - curSize < BUFFER_SIZE && (total - curSize) > 0) {
						bytes = new byte[total - curSize];
					}
					nSize = stream.read(bytes);
					if (nSize > 0) {
						file.write(bytes, 0, nSize);
						curSize += nSize;
					} else
						nSize = -1;

					onProgress(curSize);

					// Reaching exactly total leaves nSize positive, so no error follows; an abort
					// also leaves it positive and sends neither FINISH nor ERROR.
					if (curSize > 0) {
						if (curSize == total) {
							mFinished = true;
							break;
						}
					}
				}
				// the server closed the stream before the whole file came
				if (nSize < 0)
					onError("网络异常");
			} catch (MalformedURLException e) {
				onError("链接不存在");
			} catch (IOException e) {
				onError("网络异常");
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						onError("读写异常");
					}
				}
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
						onError("网络异常");
					}
				}
			}

			if (mAborted) {
				outFile.exists();
			}

			if (mFinished) {
				// FINISH is sent only after both streams are closed; the early returns inside try
				// skip this step.
				onFinish(outFile, 0);
			}
		}
	}
}
