package com.jalratro.miprivada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database and creates or rebuilds the single `configuracion` table.
 */
public class BDSQLiteHelper extends SQLiteOpenHelper {
    //Sentencia SQL para crear la tabla de configuración
    String sqlCreate = "CREATE TABLE `configuracion` (" +
            "`id` INTEGER NOT NULL," +
            "`usuario` TEXT," +
            " `password` TEXT,"+
            "`correosuspension` TEXT," +
            " `saldosuspension` REAL NOT NULL DEFAULT 0," +
            " `cuotamantenimiento` REAL NOT NULL DEFAULT 0"+
            ");";

    /**
     * Name, factory and version pass straight to SQLiteOpenHelper; raising the version makes
     * onUpgrade run on the next open.
     */
    public BDSQLiteHelper(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    /**
     * Runs only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Se ejecuta la sentencia SQL de creación de la tabla
        db.execSQL(sqlCreate);
    }

    /**
     * Any version change drops the table and recreates it empty, so stored user, password and
     * suspension values are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        //Se elimina la versión anterior de la tabla
        db.execSQL("DROP TABLE IF EXISTS configuracion");
        //Se crea la nueva versión de la tabla
        db.execSQL(sqlCreate);
    }
}
