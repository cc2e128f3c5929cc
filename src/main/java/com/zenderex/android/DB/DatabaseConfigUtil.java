package com.zenderex.android.DB;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.dormelor.core.Data.OldCache;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * Standalone entry point that writes the ORMLite table config file named monster.db from the
	 * classes OldCache lists. Rerun it whenever one of those table classes changes.
	 */
	public static void main(String[] args) throws SQLException, IOException {
		Class<?>[] classes = OldCache.getTables();
		writeConfigFile("monster.db", classes);
	}

}
