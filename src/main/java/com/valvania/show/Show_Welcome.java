package com.valvania.show;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Launcher: on the first run creates the database from the bundled schema, applies the stored
 * dormant setting and opens the login screen.
 */
public class Show_Welcome extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		// the file that DBAccess opens
		File fileDB = new File(Environment.getDataDirectory().getAbsolutePath() + "/data/com.valvania.show/EasyMobil.db");
		if (!fileDB.exists()) {
			CreateDataBase(fileDB);
		}

		cls_LocalSet clsLocalSet = new cls_LocalSet();
		DBAccess.GetInstance().SearchLoclSet(clsLocalSet);
		CLS_Check.setIsUnlocal(clsLocalSet.getiDormant() == 1);

		startActivity(new Intent(this, Show_Login.class));
		finish();
	}

	/**
	 * Runs the schema's statements, which are separated by blank lines.
	 */
	private void CreateDataBase(File _fileDB) {
		_fileDB.getParentFile().mkdirs();
		InputStream isSchema = getResources().openRawResource(R.raw.easymobil);
		String strSchema = new Scanner(isSchema, "UTF-8").useDelimiter("\\A").next();
		SQLiteDatabase MyDB = SQLiteDatabase.openOrCreateDatabase(_fileDB, null);
		for (String strSQL : strSchema.split("\\n\\s*\\n")) {
			if (strSQL.trim().length() > 0) {
				MyDB.execSQL(strSQL);
			}
		}
		MyDB.close();
	}
}
