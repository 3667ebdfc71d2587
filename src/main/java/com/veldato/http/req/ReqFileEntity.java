/*
 * Serializable pair of a request parameter name and the local path of the file to upload.
 */
package com.veldato.http.req;

import java.io.Serializable;

public class ReqFileEntity implements Serializable {
    public String fileName;
    public String filePath;
}
