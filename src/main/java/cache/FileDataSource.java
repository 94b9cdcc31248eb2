/*
 * Wraps one file on disk as a data source. load reads the file through openStream, gzips the bytes
 * in memory and packs them into a file entry whose filename is the key. openStream returns null
 * when the path is missing or is not a regular file. That null, like any read error, makes load
 * return null.
 */
package cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

class FileDataSource implements DataSource {
  private final String key;
  private final String tag;
  private final File file;

  FileDataSource(String key, String tag, File file) {
    this.key = key;
    this.tag = tag;
    this.file = file;
  }

  // Returns the gzip-compressed file contents, or null if the file cannot be read.
  private byte[] readCompressed() {
    byte[] data = new byte[8192];
    try (InputStream inputStream = openStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
      // try-with-resources skips closing a null resource, so a missing file gets here without an
      // exception.
      if (inputStream == null) {
        return null;
      }

      int len;
      // The loop ends on a read of zero or fewer bytes, and -1 marks end of stream.
      while ((len = inputStream.read(data)) > 0) {
        gzipOutputStream.write(data, 0, len);
      }

      // finish writes the gzip trailer before the buffer is copied out; without it the bytes would
      // be an incomplete gzip stream.
      gzipOutputStream.finish();

      return byteArrayOutputStream.toByteArray();

    } catch (IOException e) {
      // An unreadable file yields no payload.
    }

    return null;
  }

  @Override
  public InputStream openStream() {
    if (file.exists() && file.isFile()) {
      try {
        return new FileInputStream(file);
      } catch (FileNotFoundException e) {
        return null;
      }
    }

    return null;
  }

  @Override
  public String getTag() {
    return tag;
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public report.Report.FilesPayload.FileEntry load() {
    byte[] result = readCompressed();

    return result != null
        ? report.Report.FilesPayload.FileEntry.builder().setContents(result).setFilename(key).build()
        : null;
  }
}
