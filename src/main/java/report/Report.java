/*
 * Nests the file entries of a report's files payload. The outer classes can't be instantiated and
 * only hold the nested types. A FileEntry is made through its Builder, which passes the stored
 * name and contents straight to the private constructor.
 */
package report;

import java.util.Arrays;

/**
 * A report and its parts; a files payload holds file entries.
 */
public final class Report {
  private Report() {
  }

  public static final class FilesPayload {
    private FilesPayload() {
    }

    /**
     * A file of the payload: its name and its (compressed) contents.
     */
    public static final class FileEntry {
      private final String filename;
      /**
       * The same array reference is stored and handed out, with no copy.
       */
      private final byte[] contents;

      private FileEntry(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
      }

      public static Builder builder() {
        return new Builder();
      }

      public String getFilename() {
        return filename;
      }

      public byte[] getContents() {
        return contents;
      }

      @Override
      public boolean equals(Object other) {
        // Compares names and then array contents element by element, so two entries with equal
        // bytes in separate arrays are equal.
        return other instanceof FileEntry && ((FileEntry) other).filename.equals(filename)
            && Arrays.equals(((FileEntry) other).contents, contents);
      }

      @Override
      public int hashCode() {
        // Combines the same two values that equals compares.
        return 31 * filename.hashCode() + Arrays.hashCode(contents);
      }

      public static final class Builder {
        private String filename;
        private byte[] contents;

        public Builder setFilename(String filename) {
          this.filename = filename;
          return this;
        }

        public Builder setContents(byte[] contents) {
          this.contents = contents;
          return this;
        }

        public FileEntry build() {
          // No checks are made: any field left unset reaches the entry as null.
          return new FileEntry(filename, contents);
        }
      }
    }
  }
}
