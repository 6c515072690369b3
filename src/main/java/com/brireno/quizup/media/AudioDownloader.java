/*
 * Downloads one audio URL into a directory and reports percent progress, success or a failure code
 * to a DownloadListener. The constructor fixes the file name from the MD5 of the URL plus its
 * extension. download() then streams the response into a ".tmp" sibling in 4096-byte chunks and
 * renames it into place. A file already at the final path is reported at 100 and as a success
 * without opening a connection. Every callback runs on the thread that called download(), and the
 * listener may be null.
 */
package com.brireno.quizup.media;

import com.brireno.log.Logger;
import com.brireno.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public class AudioDownloader {
    private final Logger logger = Logger.getLogger(AudioDownloader.class);
    private String url = "";
    private String fileName = "";
    private String savePath = "";
    private HttpURLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    private DownloadListener listener;

    int downloadedBytes = 0;
    int totalBytes = 0;

    public AudioDownloader(String url, DownloadListener listener) {

        this.url = url;
        try {
            // 用url的md5给文件命名，保留原扩展名
            String md5FileName = Md5Utils.md5(this.url);
            // The extension is everything from the last '.' in the whole URL, so ".../a/voice.mp3"
            // gives "<md5>.mp3". A URL with no '.' makes substring throw
            // StringIndexOutOfBoundsException, which is not caught here.
            this.fileName = md5FileName + url.substring(url.lastIndexOf("."), url.length());
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();

            // 如果文件名md5转化失败，则取url最后一段作为文件名
            this.fileName = this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
        }

        logger.info("----> download fileName:" + fileName);

        this.listener = listener;
    }

    public final void download(String sdcardSaveFilePath) {
        savePath = sdcardSaveFilePath;
        logger.info("------>doDownload(sdcardSaveFilePath)  sdcardSaveFilePath:" + savePath);
        String savePathFile = savePath + "/" + fileName;
        File dstFile = new File(savePathFile);
        // 先下载到临时文件，完成后再改名，中途失败不会留下被当作已下载的文件
        File tmpFile = new File(savePathFile + ".tmp");
        File androidNoMediaFile = new File(savePath + "/" + ".nomedia");
        try {
            // An existing final file counts as a completed earlier download, because in this class
            // only a successful rename creates it.
            if (!dstFile.exists()) {
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                    try {
                        // The pause runs only when the directory had to be created. An interrupt
                        // is only logged, and the download continues.
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                tmpFile.createNewFile();
                if (!androidNoMediaFile.exists()) {
                    // The .nomedia marker keeps Android's media scanner from indexing the
                    // downloaded audio.
                    androidNoMediaFile.createNewFile();
                }
                URL aurl = new URL(url);
                connection = (HttpURLConnection) aurl.openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                // getContentLength returns -1 when the response carries no length header.
                totalBytes = connection.getContentLength();
                logger.info("-----> download file size:" + totalBytes);

                outputStream = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[4096];
                int length = 0;

                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                    downloadedBytes += length;
                    if (null != listener) {
                        // The long multiply keeps large files from overflowing int; for example,
                        // 30,000,000 bytes * 100 exceeds Integer.MAX_VALUE. With 2048 of 4096
                        // bytes read this gives 50. A totalBytes of 0 makes the division throw
                        // ArithmeticException, which neither catch below handles, and -1 yields
                        // negative percentages.
                        int progress = (int) (downloadedBytes * 100L / totalBytes);
                        listener.onProgress2(progress);
                    }
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();
                // renameTo reports failure by returning false rather than throwing. Turning that
                // into an IOException sends it through the temp-file cleanup and failure code 2
                // below.
                if (!tmpFile.renameTo(dstFile)) {
                    throw new IOException("rename failed: " + tmpFile);
                }
            } else {
                if (null != listener) {
                    listener.onProgress2(100);
                }
            }
            // Reached both after a fresh download and when the file was already present, always
            // with the final path rather than the temp path.
            if (null != listener) {
                listener.onSuccess2(savePathFile);
            }
        } catch (MalformedURLException mue) {

            mue.printStackTrace();
            // 删除下载失败的文件，以便下次可重新下载
            try {
                // Only the temp file is removed, since the final file is created only by the
                // rename.
                tmpFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (null != listener) {
                listener.onFailed(1);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // 删除下载失败的文件，以便下次可重新下载
            try {
                tmpFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (null != listener) {
                // Code 2 also covers a failed rename.
                listener.onFailed(2);
            }
        }
    }
}
