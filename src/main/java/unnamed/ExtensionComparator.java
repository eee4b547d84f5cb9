/*
 * Orders ArchiveItem objects by where their extension sits in a fixed list of archive extensions.
 * Listed types sort in list order, and every other extension sorts after them, all tied at rank 6.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

public final class ExtensionComparator implements Comparator<Object>
{
	public static final int ARCHIVE_TYPE_COUNT = 6;
	public static final int DEFAULT_RANK = ARCHIVE_TYPE_COUNT;
	
	private static final String[] ARCHIVE_EXTENSIONS = {
										".zip",
										".7z",
										".iso",
										".rar",
										".jar",
										".tar"
	};


	public ExtensionComparator() { }


	@Override
	public final int compare(Object lhs, Object rhs)
	{
		ArchiveItem ai1 = (ArchiveItem)lhs;
		ArchiveItem ai2 = (ArchiveItem)rhs;

		// Ranks lie in 0..6, so the subtraction can't overflow; e.g. .rar (3) against .zip (0)
		// gives 3 and the .rar item sorts later, while a non-ArchiveItem argument throws
		// ClassCastException.
		return (extensionRank(ai1.extension) - extensionRank(ai2.extension));
	}

	// index of the extension in ARCHIVE_EXTENSIONS, or ARCHIVE_TYPE_COUNT if not listed
	public static int extensionRank(String ext)
	{
		for (int i = 0; i < ARCHIVE_TYPE_COUNT; i++) {
			if (TextUtils.equals(ARCHIVE_EXTENSIONS[i], ext)) {
				return i;
			}
		}

		return ARCHIVE_TYPE_COUNT;
	}
}
