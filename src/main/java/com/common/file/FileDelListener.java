package com.common.file;

/**
 * Told by FileDeleter.startToDelFile about each file it deletes, then once when it is done.
 */
public interface FileDelListener {

	/** A file was deleted; its path. */
	void delFileFile(String path);

	/** The whole tree is gone. */
	void delFileSucc();
}
