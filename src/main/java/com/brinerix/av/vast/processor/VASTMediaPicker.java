/*
 * Chooses one VASTMediaFile from a list; each implementation decides how.
 */
package com.brinerix.av.vast.processor;

import com.brinerix.av.vast.model.VASTMediaFile;

import java.util.List;

public interface VASTMediaPicker {
    VASTMediaFile pickVideo(List<VASTMediaFile> mediaFileList);
}
