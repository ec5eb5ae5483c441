/*
 * Sorts FolderInfo items by fName, ignoring case, so "apple" comes before "Banana"; a null fName
 * on either side throws.
 */
package app.setting.listener;

import com.prisanex.background.hd.setting.bean.FolderInfo;

import java.util.Comparator;

public final class FolderComparator implements Comparator {
    public static final FolderComparator INSTANCE = new FolderComparator();

    @Override
    public final int compare(Object first, Object second) {
        FolderInfo folderInfo = (FolderInfo) first;
        FolderInfo folderInfo2 = (FolderInfo) second;
        return folderInfo.fName.compareToIgnoreCase(folderInfo2.fName);
    }
}
