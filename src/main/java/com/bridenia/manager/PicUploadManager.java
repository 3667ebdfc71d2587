/*
 * Uploads local pictures in order on one worker thread, one request at a time. It keeps two lists
 * under the instance lock: pictures queued or in flight, and pictures already on the server.
 * addUploadPicQueue adds a picture to the in-flight list and hands it to the worker. upload posts
 * it and reads the answer, then under the lock takes it out of the in-flight list and, on success,
 * adds it to the success list, before telling the listener on the main thread. A recreated screen
 * puts both lists back through reStoreSuccList and reStoreList.
 */
package com.bridenia.manager;

import android.text.TextUtils;

import com.bridenia.app.ApiRoutes;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.http.LoanHttpClient;
import com.bridenia.http.req.LoanReqFileEntity;
import com.bridenia.listener.UploadListener;

import org.json.JSONObject;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片上传队列. Pictures added with addUploadPicQueue are posted one after another to
 * ApiRoutes.getUploadPicUrl() (multipart: the file as "file", its kind as "type", its form key as
 * "key"); the server answers the envelope with the picture's address in data.url. A picture that
 * uploaded is kept in the success list, one per kind (mType), except the training contract
 * pictures (8), which may be several. The listener hears, on the main thread, upload(written,
 * total, file name, mType), then uploadItemSucc(mType, address) or uploadError(mType, file name,
 * message).
 */
public class PicUploadManager {

	private static final String TAG = "PicUploadManager";

	/** The kind that may hold several pictures (培训协议). */
	public static final int TYPE_MULTI = 8;

	private static PicUploadManager instance;

	/**
	 * A single thread, so uploads run strictly one after another in the order they were queued.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LoanPicUpload");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Uploaded pictures in the order they were added or restored; at most one per mType except
	 * TYPE_MULTI (see appendItem2SuccList). Guarded by this.
	 */
	private final List<LoanPicEntity> succList = new ArrayList<LoanPicEntity>();
	/**
	 * Pictures added but not finished; an entity leaves it when its upload ends, whether it
	 * succeeded or failed.
	 */
	private final List<LoanPicEntity> ingList = new ArrayList<LoanPicEntity>();
	/**
	 * Volatile and always read once into a local before use, so the null check and the call use
	 * the same listener even if it is swapped meanwhile.
	 */
	private volatile UploadListener listener;

	private PicUploadManager() {
	}

	/**
	 * Lazily creates the one shared instance; synchronized so two first callers can't make two.
	 */
	public static final synchronized PicUploadManager getInstance() {
		if (instance == null) {
			instance = new PicUploadManager();
		}
		return instance;
	}

	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

	/** Queues entity (it needs a local path) for upload. */
	public void addUploadPicQueue(final LoanPicEntity entity) {
		// Without a path there is nothing to read, so the entity is dropped silently: it never
		// enters the in-flight list and the listener hears nothing.
		if (entity == null || TextUtils.isEmpty(entity.path)) {
			return;
		}
		synchronized (this) {
			// Listed before the job is submitted, so getIngList already shows it while it waits
			// behind earlier uploads.
			ingList.add(entity);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				upload(entity);
			}
		});
	}

	/**
	 * Runs on the worker thread. At most one of error and netPath ends up non-null, and error
	 * decides which callback fires.
	 */
	private void upload(final LoanPicEntity entity) {
		final File file = new File(entity.path);
		final String name = file.getName();
		String error = null;
		String netPath = null;
		try {
			Map<String, Object> fields = new HashMap<String, Object>();
			LoanReqFileEntity part = new LoanReqFileEntity();
			part.filePath = entity.path;
			part.fileName = name;
			fields.put("file", part);
			fields.put("type", entity.mType);
			if (entity.key != null) {
				fields.put("key", entity.key);
			}
			fields.put("_t", System.currentTimeMillis());
			LoanHttpClient.Result result = LoanHttpClient.post(ApiRoutes.getUploadPicUrl(), fields,
					LoanController.getInstance().getCookieInfo(), new LoanHttpClient.ProgressListener() {
						@Override
						public void onProgress(final long written, final long total) {
							// Progress arrives on the HTTP thread; the listener is read once and
							// called on the main thread through post2UI.
							final UploadListener l = listener;
							if (l != null) {
								AppGlobals.post2UI(new Runnable() {
									@Override
									public void run() {
										l.upload(written, total, name, entity.mType);
									}
								});
							}
						}
					});
			// A status outside 2xx fails without reading the body, e.g. 500 gives the message
			// 上传失败(500).
			if (result.status < 200 || result.status >= 300) {
				error = "上传失败(" + result.status + ")";
			} else {
				JSONObject json = new JSONObject(result.body);
				// A missing code counts as -100, so an envelope without code fails like any
				// nonzero code, with the server's msg when it has one.
				if (json.optInt("code", -100) != 0) {
					error = json.optString("msg", "上传失败");
				} else {
					Object data = json.opt("data");
					if (data instanceof JSONObject) {
						JSONObject d = (JSONObject) data;
						// data may be an object carrying url, or path when url is absent, or the
						// address as a plain string; anything else leaves netPath null.
						netPath = d.optString("url", d.optString("path", null));
					} else if (data instanceof String) {
						netPath = (String) data;
					}
					// A success envelope without an address is still a failure.
					if (TextUtils.isEmpty(netPath)) {
						error = "上传失败";
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// A timeout gets its own retry message; any other failure, including a body that isn't
			// JSON, is logged and reported as a network problem.
			error = "上传超时，请重试";
		} catch (Exception e) {
			DebugLog.error(TAG, e);
			error = "上传失败，请检查网络";
		}

		// Both lists change under one lock, so a reader never sees the entity in both lists or in
		// neither.
		synchronized (this) {
			ingList.remove(entity);
			if (error == null) {
				// The address is stored on the entity itself, which then replaces any earlier
				// picture of its mType in the success list.
				entity.mNetPath = netPath;
				appendItem2SuccList(entity);
			}
		}
		final UploadListener l = listener;
		// Without a listener the result is only kept in the lists.
		if (l == null) {
			return;
		}
		final String msg = error;
		final String url = netPath;
		AppGlobals.post2UI(new Runnable() {
			@Override
			public void run() {
				if (msg == null) {
					l.uploadItemSucc(entity.mType, url);
				} else {
					l.uploadError(entity.mType, name, msg);
				}
			}
		});
	}

	/** The latest uploaded picture of kind mType, or null. */
	public synchronized LoanPicEntity getItemBySuccList(int mType) {
		// Walks from the end so that, among several TYPE_MULTI pictures, the most recently added
		// one is returned.
		for (int i = succList.size() - 1; i >= 0; i--) {
			LoanPicEntity e = succList.get(i);
			if (e != null && e.mType == mType) {
				return e;
			}
		}
		return null;
	}

	/** A copy of the uploaded pictures, in upload order. */
	public synchronized ArrayList<LoanPicEntity> getSuccList() {
		// A copy, so callers can iterate while the worker changes the list.
		return new ArrayList<LoanPicEntity>(succList);
	}

	/** A copy of the pictures still waiting or uploading. */
	public synchronized ArrayList<LoanPicEntity> getIngList() {
		return new ArrayList<LoanPicEntity>(ingList);
	}

	/** Puts back a saved success list (after the screen was recreated). */
	public synchronized void reStoreSuccList(ArrayList<LoanPicEntity> list) {
		// Replaces the whole list; null leaves it empty.
		succList.clear();
		if (list != null) {
			succList.addAll(list);
		}
	}

	/** Queues again the pictures that were uploading when the screen was saved. */
	public void reStoreList(ArrayList<LoanPicEntity> list) {
		if (list == null) {
			return;
		}
		for (LoanPicEntity e : list) {
			boolean queued;
			synchronized (this) {
				// The check and the add take the lock separately; an entity already in ingList (by
				// equals) is not queued twice, and one without a path is dropped by
				// addUploadPicQueue.
				queued = ingList.contains(e);
			}
			if (!queued) {
				addUploadPicQueue(e);
			}
		}
	}

	/** Starts the success list from pictures uploaded earlier. */
	public synchronized void initSuccList(Vector<LoanPicEntity> list) {
		succList.clear();
		if (list != null) {
			succList.addAll(list);
		}
	}

	/** Forgets the uploaded pictures of kind mType. */
	public synchronized void removeItemFromSuccList(int mType) {
		// Walks backwards so a removal doesn't shift entries still to be visited; null entries are
		// removed too.
		for (int i = succList.size() - 1; i >= 0; i--) {
			LoanPicEntity e = succList.get(i);
			if (e == null || e.mType == mType) {
				succList.remove(i);
			}
		}
	}

	/** Adds an uploaded picture; it replaces the one of its kind, except for kind 8. */
	public synchronized void appendItem2SuccList(LoanPicEntity entity) {
		if (entity == null) {
			return;
		}
		// For any other kind the earlier picture of that kind is dropped first, so a re-upload
		// replaces it; kind 8 pictures accumulate.
		if (entity.mType != TYPE_MULTI) {
			removeItemFromSuccList(entity.mType);
		}
		succList.add(entity);
	}

	public synchronized void clearSuccList() {
		succList.clear();
	}
}
