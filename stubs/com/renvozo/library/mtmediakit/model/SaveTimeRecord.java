// Stand-in for the media SDK's save timing record (com.renvozo.library.mtmediakit.model
// .SaveTimeRecord), which no registry serves: when a save began and when its prepare started, in
// ms, so the end of the save can be logged against both.
package com.renvozo.library.mtmediakit.model;

public class SaveTimeRecord {
    public long beginTime;
    public long prepareTime;
}
