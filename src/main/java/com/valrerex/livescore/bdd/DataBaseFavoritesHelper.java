package com.valrerex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrerex.livescore.entities.MyFavoris;

import java.util.ArrayList;

/**
 * Accès à la base de données : insertion, suppression
 * etc. des éléments favoris.
 */
public class DataBaseFavoritesHelper {

    private static final String KEY_ID = "_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATE = "date";
    private static final String KEY_LIBELLE = "libelle";
    private static final String KEY_SPORT = "id_sport";

    // Pour la table "match"
    private static final String KEY_NOMEQUIPE1 = "nom_equipe1";
    private static final String KEY_NOMEQUIPE2 = "nom_equipe2";

    private static final String DATABASE_NAME = "ValreRex";
    private static final String DATABASE_TABLE = "mes_favoris";
    private static final String DATABASE_TABLE_MATCH = "mes_matchs_favoris";
    
    

    
    /**
     * Raising this value runs onUpgrade, which drops both tables, so every stored favourite and
     * match favourite is lost.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TAG = "DataBaseFavoritesHelper";
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
            + " (" + KEY_ID + " integer primary key autoincrement, "
            + KEY_TYPE + " integer, " + KEY_DATE + " integer, "
            + KEY_LIBELLE + " text, " + KEY_SPORT + " integer); ";

    // Création de la table des Matchs.
    private static final String DATABASE_CREATE_MATCH = "create table " 
        + DATABASE_TABLE_MATCH + " (" + KEY_ID + " integer primary key autoincrement , "
        + KEY_NOMEQUIPE1 + " text, " + KEY_NOMEQUIPE2 + " text, "
        + KEY_DATE + " integer, " + KEY_SPORT + " integer);";
    
    private final Context context;

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DataBaseFavoritesHelper(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Both tables are created together, only when the database is first created. A table
            // added later only reaches existing installs through a version bump.
            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE_MATCH);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // There is no migration: old rows are discarded and onCreate rebuilds both tables
            // empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_MATCH);
            onCreate(db);
        }
    }
   
    /**
     * Indique si la BDD est ouverte.
     * @return Si la BDD est ouverte.
     */
    public boolean isOpen() {
        // isOpen returns false before the first open and after close.
        if(db != null) {
            return db.isOpen();
        }
        return false;
    }
    /**
     * Ouvre la base en la synchronisant.
     * @throws SQLException Erreur lors de la connexion
     * à la base.
     * @return La classe courante (reférence)
     */
    public synchronized DataBaseFavoritesHelper open() throws SQLException {
        // Every query, insert and delete uses db, so open must run first. Before it, db is null
        // and those calls fail with a NullPointerException.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Fermeture de la base en la synchronisant.
     */
    public synchronized void close() {
        // db is not reset to null, so isOpen reports false through db.isOpen(), and open can be
        // called again for a new handle.
        if(db != null) {
            db.close();
        }
    }

    /**
     * Insertion d'un favori dans la base.
     * @param id L'identifiant du favori
     * à insérer.
     * @param type Le type du favori
     * à insérer.
     * @param date La date du favori
     * à insérer.
     * @param libelle Le libellé du favori
     * à insérer.
     * @param sport Le sport du favori
     * à insérer.
     * @return La ligne insérée.
     */
    public long insertFavoris(String id, String type, long date,
                              String libelle, int sport) {
        // En cas de doublons renvoie -1.
        long retour = -1;
        try {
            ContentValues initialValues = new ContentValues();
            // A non-null id becomes the row id, so autoincrement does not pick one. Inserting the
            // same id twice fails and yields -1 instead of adding a second row.
            initialValues.put(KEY_ID, id);
            initialValues.put(KEY_TYPE, type);
            initialValues.put(KEY_DATE, date);
            initialValues.put(KEY_LIBELLE, libelle);
            initialValues.put(KEY_SPORT, sport);
            // insert reports failure as -1. The catch sends a thrown constraint error down the
            // same path, so a duplicate id always ends as -1 and never as an exception.
            retour = db.insert(DATABASE_TABLE, null, initialValues);
        } catch(SQLiteConstraintException e) {};
        return retour;
    }
    
    /**
     * @param matchId L'identifiant du match favori 
     * @param equipe1 L'equipe 1 du match à inserer
     * @param equipe2 L'equipe 2 du match favori à inserer
     * @param date La date du match favori
     * @param sport Le sport du match favori à inserer
     * @return la ligne insérée
     */
    public long insertMatchFavoris(String matchId, String equipe1, String equipe2,
    		long date, int sport){
  
    		 long retour = -1;
             try {
                 ContentValues initialValues = new ContentValues();
                 initialValues.put(KEY_ID, matchId);
                 initialValues.put(KEY_NOMEQUIPE1, equipe1);
                 initialValues.put(KEY_NOMEQUIPE2, equipe2);
                 initialValues.put(KEY_DATE, date);
                 initialValues.put(KEY_SPORT, sport);
                 // Same duplicate rule as insertFavoris: a matchId already present yields -1.
                 retour = db.insert(DATABASE_TABLE_MATCH, null, initialValues);
             } catch(SQLiteConstraintException e) {};
             return retour;
    }
    

    /**
     * Supression d'un favori dans la base.
     * @param rowId L'identifiant du favori
     * à supprimer.
     * @return Retourne la réussite ou non de 
     * la suppression. 
     */
    public boolean deleteFavoris(long rowId) {
        // rowId is a long, so the concatenated where clause is always a plain number. This returns
        // false when no row had that id.
        return db.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
    }
    
    /**
     * @param rowId L'identifiant du match favori à supprimer
     * @return Retourne la réussite ou non de la suppression
     */
    public boolean deleteMatchFavoris(long rowId){
        int retour= db.delete(DATABASE_TABLE_MATCH, KEY_ID + "=" + rowId, null) ;
        return retour > 0 ;
    }


    /**
     * Retourne la liste des identifiants et libellés
     * des favoris.
     * @param idSport L'identifiant du sport.
     * @return La liste des favoris.
     * @throws SQLException Erreur
     */
    public ArrayList<MyFavoris> getListeFavoris(int idSport) throws SQLException {
        ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();

        // _id is unique and selected, so distinct removes nothing. Rows of other sports are
        // excluded by the where clause.
        Cursor c = db.query(true, DATABASE_TABLE, new String[] {
                KEY_ID, KEY_TYPE, KEY_DATE, KEY_LIBELLE}, 
                KEY_SPORT +  " = " + idSport, null,
                null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        // On an empty result moveToFirst fails and isFirst is false, so the loop is skipped and an
        // empty list is returned.
        if (c != null && c.isFirst()) {
            do {
                MyFavoris fav = new MyFavoris();
                fav.setId(c.getLong(c.getColumnIndex(KEY_ID)));
                fav.setType(c.getInt(c.getColumnIndex(KEY_TYPE)));
                fav.setDate(c.getLong(c.getColumnIndex(KEY_DATE)));
                fav.setLibelle(c.getString(c.getColumnIndex(KEY_LIBELLE)));
                liste.add(fav);
            } while (c.moveToNext());
        }
        c.close();
        return liste;
    }
    
    /**
     * Retourne une liste contenant tous les matchs favoris
     * ajoutés par un utilisateur.
     * @param idSport L'identifiant du sport
     * @return La liste des matchs favoris 
     * @throws SQLException Erreur 
     */
    
    public ArrayList<MyFavoris> getMatchFavoris(int idSport) throws SQLException{
    	ArrayList<MyFavoris> liste = null;
    	
    	Cursor c = db.query(true, DATABASE_TABLE_MATCH, new String[]{
    	        KEY_ID, KEY_DATE, KEY_NOMEQUIPE1, KEY_NOMEQUIPE2},
    	        KEY_SPORT +  " = " + idSport, 
    	        null, null, null, null, null);
    		 if (c != null) {
    	            c.moveToFirst();
    	        }
    		 if (c != null){
    			 liste = new ArrayList<MyFavoris>();
    			 // An empty result leaves liste empty rather than null.
    			 if(c.isFirst()) {
    	             do {
    	            	MyFavoris fav = new MyFavoris();
    	                fav.setId(c.getLong(c.getColumnIndex(KEY_ID)));
    	                // The match table has no type column, so every match favourite is tagged
    	                // 1101 here, apart from the 1100 and 1102 used in the other table.
    	                fav.setType(1101);
    	                fav.setDate(c.getLong(c.getColumnIndex(KEY_DATE)));
    	                fav.setNomEquipe1(c.getString(c.getColumnIndex(KEY_NOMEQUIPE1)));
    	                fav.setNomEquipe2(c.getString(c.getColumnIndex(KEY_NOMEQUIPE2)));
    	                liste.add(fav);
    				} while (c.moveToNext());
    			}	 
    		 }
    		 c.close();
    	return liste;
    	
    }

    /**
     * Supprime les favoris d'un sport.
     * @param idSport L'identifiant du sport.
     * @return Retourne la réussite ou non de 
     * la suppression.
     */
    public boolean viderTable(int idSport) {
        // This deletes every type for this sport, teams and championships alike. It returns false
        // when the sport had none.
        return db.delete(DATABASE_TABLE, KEY_SPORT + "=" + idSport, null) > 0;
    }
    /**
     * Supprime les matchs favoris d'un sport.
     * @param idSport Identifiant du sport
     * @return Retourne la réussite ou non de la suppression
     */
    
    public boolean viderTableMatch(int idSport) {
        // Same delete as deleteAllMatchsFavoris.
        return db.delete(DATABASE_TABLE_MATCH, KEY_SPORT + "=" + idSport, null) > 0;
    }

    /**
     * Ajout d'un nouveau favoris.
     * @param id L'identifiant du favori à ajouter.
     * @param type Le type du favori à ajouter.
     * @param date La date du favori à ajouter.
     * @param libelle Le libellé du favori à ajouter.
     * @param sport Le sport du favori à ajouter.
     * @return Retourne la réussite ou non de 
     * l'ajout
     */
    public boolean addFavoris(String id, String type, long date, String libelle
        , int sport) {
        // A -1 from insertFavoris, including one caused by a duplicate id, becomes false.
        return this.insertFavoris(id, type, date, libelle, sport) != -1;
    }
    /**
     * @param matchID L'identifiant du match à ajouter
     * @param date La date du match à ajouter
     * @param equipe1 Le nom du premier joueur du match
     * @param equipe2 Le nom du deuxieme joueur du match
     * @param sport Le sport du match à ajouter
     * @return Retourne la réussite ou non de  l'ajout
     */
    
    public boolean addMatchFavoris(String matchID, long date, String equipe1, 
    		String equipe2, int sport){
    	// Note the argument order: date is second here but fifth in insertMatchFavoris.
    	return this.insertMatchFavoris(matchID, equipe1, equipe2, date, sport) != -1;
    }

    /**
     * Méthode permettant de supprimer tous les
     * matchs favoris d'un sport donné. 
     * @param sport Identifiant du sport
     * @return Return la réussite ou non de la suppression
     */
    public boolean deleteAllMatchsFavoris(int sport)
    {
        String where = KEY_SPORT + "=" + sport;

        int n = db.delete(DATABASE_TABLE_MATCH, where, null);
        return (n > 0);
    }

    /**
     * Suppression de tous les favoris de type
     * compétition (championnat).
     * @param sport L'identifiant du sport.
     * @return Retourne la réussite ou non de la suppression
     */
    public boolean deleteAllChampsFavoris(int sport) {
        // The type column is integer, so SQLite stores a numeric type string such as "1102" given
        // to insertFavoris as an integer, and this comparison matches it. 1102 must equal the type
        // that callers insert for championships.
        String where = KEY_TYPE + "=1102"
            + " AND " + KEY_SPORT + "=" + sport;

        int n = db.delete(DATABASE_TABLE, where, null);
        return (n > 0);
    }

    /**
     * Suppression de tous les favoris de type
     * équipe.
     * @param sport L'identifiant du sport.
     * @return Retourne la réussite ou non de la suppression
     */
    public boolean deleteAllEquipesFavoris(int sport) {
        // Same rule for teams, using 1100. Rows of any other type for this sport are kept.
        String where = KEY_TYPE + "=1100" + " AND " + 
            KEY_SPORT + "=" + sport;

        int n = db.delete(DATABASE_TABLE, where, null);
        return (n > 0);
    }


   
}
