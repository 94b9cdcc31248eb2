/*
 * Contract for a source that opens a stream, gives a tag and loads one file entry.
 */
package cache;

import java.io.InputStream;

interface DataSource {
  InputStream openStream();

  String getTag();

  report.Report.FilesPayload.FileEntry load();
}
