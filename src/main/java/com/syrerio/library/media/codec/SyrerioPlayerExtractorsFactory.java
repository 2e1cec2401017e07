package com.syrerio.library.media.codec;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

/**
 * Builds a single Mp4Extractor per call, so this factory only ever yields MP4 parsing.
 */
public final class SyrerioPlayerExtractorsFactory implements ExtractorsFactory {

  /**
   * Extractor flags for Mp4Extractor.
   */
  @Mp4Extractor.Flags
  private int mp4Flags;

  public SyrerioPlayerExtractorsFactory() {
    // Default flag value 1 is passed straight to every Mp4Extractor until setMp4ExtractorFlags
    // replaces it.
    mp4Flags = 1;
  }

  /**
   * Sets flags for {@link Mp4Extractor} instances created by the factory.
   *
   * @see Mp4Extractor#Mp4Extractor(int)
   * @param flags The flags to use.
   * @return The factory, for convenience.
   */
  public synchronized SyrerioPlayerExtractorsFactory setMp4ExtractorFlags(int flags) {
    mp4Flags = flags;
    return this;
  }

  @Override
  public synchronized Extractor[] createExtractors() {
    Extractor[] extractors = new Extractor[1];
    // Reads mp4Flags under the same lock as the setter, so each array sees one consistent flag
    // value.
    extractors[0] = new Mp4Extractor(mp4Flags);
    return extractors;
  }

}
