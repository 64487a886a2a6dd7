/*
 * Download callbacks: the resulting File, an error message, and progress updates.
 */
package xyz.jallaria.tuzi.network;

import java.io.File;

public interface RequestFile {
    public void success(File file);
    public void error(String msg);

    void onProgress(float progress, long total, int id);
}
