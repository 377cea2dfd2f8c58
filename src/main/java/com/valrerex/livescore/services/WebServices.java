/*
 * Talks to a remote JSON service over HTTP GET and turns its replies into the app's entity
 * objects. Each public method builds a query string and passes it with a method name to doGet,
 * which forms the URL and calls performGet on one shared HttpHelper. The reply is then parsed as a
 * JSON array or object whose fields carry short coded keys such as M1 or RM4. List methods return
 * new lists, or null on failure. The fiche and refresh methods instead update the Match, Onglet or
 * list they are given and only print errors (getFicheDeMatch also returns true), while
 * getParametres writes into the Cache singleton. Favourite flags come from id lookups in the
 * Cache, and the refresh methods call getListeDesMatchs again to pull in entries missing from the
 * caller's list.
 */
package com.valrerex.livescore.services;

import android.content.Context;
import android.util.Log;

import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Categorie;
import com.valrerex.livescore.entities.Commentaire;
import com.valrerex.livescore.entities.Cote;
import com.valrerex.livescore.entities.DateCalendrier;
import com.valrerex.livescore.entities.Detail;
import com.valrerex.livescore.entities.Equipe;
import com.valrerex.livescore.entities.Forme;
import com.valrerex.livescore.entities.Historique;
import com.valrerex.livescore.entities.ItemEquipe;
import com.valrerex.livescore.entities.JoueurFoot;
import com.valrerex.livescore.entities.JoueurTennis;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Pronostic;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.entities.Score;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.entities.Statistique;
import com.valrerex.livescore.helper.Constants;
import com.valrerex.livescore.helper.DataHelper;
import com.valrerex.livescore.views.BandeauAnnonceurManager;
import com.valrerex.livescore.views.Onglet;
import com.valrerex.livescore.views.Vue;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe contenant l'ensemble des WebServices.
 */
public class WebServices
{
	
	/**
	 * Error codes, each a negative number written as a String.
	 */
	public static final String ERR_GEN = "-1";
	public static final String ERR_TYPE_ACTION_INCONNUE = "-2";
	public static final String ERR_TYPE_ACTION_MANQUANT = "-10";
	public static final String ERR_PARAM_INCORRECT = "-11";
	public static final String ERR_TOKEN_INCONNU = "-12";
	public static final String ERR_BAD_RETURN = "-13";
	
	// Setting livescore.url.prod (a run or test points it at stubs/server); default: the code's own address.
	public static String URL_PROD = System.getProperty("livescore.url.prod", "http://www.scores-data.example/meas/");
	/**
	 * Joined between the method name and the query string by doGet, doGetOld and doGetTest, so the
	 * method listeDesMatchs is requested as listeDesMatchs.php5? followed by the parameters.
	 */
	private static final String PHP = ".php5?";
	/**
	 * Appended by performGet to every URL it fetches; getParametres also puts it in its own
	 * parameters, so that request carries idApp=0 twice.
	 */
	public static final String APPLI_ID = "&idApp=0";
	/**
	 * Added by doGet right after the parameters and before performGet appends APPLI_ID; doGetOld
	 * and doGetTest do not add it.
	 */
	private static final String DEVICE_ANDROID = "&device=a";
	
	
	/**
	 * Stays null until the first performGet call creates it; that single helper is then reused for
	 * every later request.
	 */
	private static HttpHelper httpGet = null;
	
	/**
	 * 
	 * @param idPaysChamps valeur -1 si il n'y a pas de pays précisé
	 * @param date date des matchs, null pour ne pas la préciser
	 * @param isRefresh rafraichissement
	 * @return la liste des matchs, null en cas d'erreur
	 */
	public static ArrayList<Match> getListeDesMatchs(Context context, long idSport, long idLangue, char direct, long idPaysChamps,String date, boolean isRefresh) {
		// An empty list means the server sent an empty array, and null means the request or a
		// parse step threw. Entries that getMatchFromJSON cannot build are dropped, so the list
		// can be shorter than the reply.
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatch = new ArrayList<Match>();

		try {
			
			// The query is built by plain concatenation with no escaping, so every value must
			// already be valid in a query string. With idSport 1, idLangue 2, direct '0', date
			// null, idPaysChamps -1 and no refresh, it starts idSport=1&idLangue=2&direct=0 and
			// then gets decalHoraire and codePays.
			String parametres= "idSport="+idSport+"&idLangue="+idLangue+"&direct="+direct;
			if (date!=null)
				parametres+="&date="+date;
			if (idPaysChamps!=-1)
				parametres+="&idPaysChamp="+idPaysChamps;
			if(isRefresh)
				parametres+="&refr=1";
			// The offset from DataHelper is sent as decalHoraire on the match, date and refresh
			// requests; the fiche requests send codePays but no decalHoraire.
			parametres+="&decalHoraire="+DataHelper.getOffset();
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("listeDesMatchs",parametres);
			
			JSONArray jArray=new JSONArray(response);
			
			if (jArray.length()>0) {
			    for (int i=0; i < jArray.length(); i++) {
			        JSONObject jObject = jArray.getJSONObject(i);
			        // The array index becomes the match's ordreMatch, so the server order is kept;
			        // a dropped entry leaves a gap in that numbering instead of shifting later
			        // matches.
			        Match match = getMatchFromJSON(context, jObject, idSport,i);
			        if (match!=null)
			        	listeMatch.add(match);
			    }
			}
			
		} catch(ClientProtocolException e) {
			// All three handlers print the trace and return null, so a caller can only tell a
			// failure from an empty reply by checking for null.
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		}
		// Garbage collection is requested before the parsed list is returned; most list fetches
		// here end the same way.
		System.gc();
		return listeMatch;
	}
	
	
	/**
	 * Same parsing and null-on-error contract as getListeDesMatchs, sent to the favoris method. It
	 * adds the device UDID as u and the Cache registration token as token; date, idPaysChamp and
	 * refr are optional as there.
	 */
	public static ArrayList<Match> getListeDesMatchsFavoris(Context context, long idSport, long idLangue, char direct, long idPaysChamps, String date, boolean isRefresh)
	{
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		
		try
		{
			String parametres= "idSport="+idSport+"&idLangue="+idLangue+"&direct="+direct+"&u="+Constants.Notification.UDID;
			if (date!=null)
				parametres+="&date="+date;
			if (idPaysChamps!=-1)			
				parametres+="&idPaysChamp="+idPaysChamps;
			if(isRefresh)
				parametres+="&refr=1";
			parametres+="&token="+Cache.getRegistrationID(context);
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("favoris", parametres);
			
			JSONArray jArray= new JSONArray(response);
			if (jArray.length()>0)
			{
				for (int i = 0; i < jArray.length(); i++)
				{
					JSONObject jObject = jArray.getJSONObject(i);			    
					
					 Match match = getMatchFromJSON(context, jObject, idSport,i);
					 
					 if (match!= null)					
						 listeMatch.add(match);			
				}
			}
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			return null;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}	
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		System.gc();
		return listeMatch;
	}
	

	
	
	/**
	 * Reads only the first object of the reply. The i-th entries of its M1 and M2 arrays go
	 * together into one DateCalendrier, e.g. M1 ["a","b"] with M2 ["3","5"] gives two entries. M2
	 * must be at least as long as M1, or getString throws and the method returns null.
	 */
	public static ArrayList<DateCalendrier> getDateMatchs(long idSport, long idLangue, long idPays)
	{
		long time = System.currentTimeMillis();
		JSONArray jArray;
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try
		{
			String parametres="idSport="+idSport+"&idLangue="+idLangue;
			
			if (idPays!=-1)
				parametres+="&idPaysChamp="+idPays;
			parametres+="&decalHoraire="+DataHelper.getOffset();
			String response = doGet("datesMatchs", parametres);
			JSONObject jObject;
			jArray = new JSONArray(response);
			// An empty top-level array makes getJSONObject(0) throw, so a reply with no data gives
			// null rather than an empty list.
			jObject = jArray.getJSONObject(0);
			
			JSONArray jArrayDate = jObject.getJSONArray("M1");
			JSONArray jArrayMatch = jObject.getJSONArray("M2");
			
			for (int i = 0; i < jArrayDate.length(); i++)
				listeMatch.add(new DateCalendrier(jArrayDate.getString(i), jArrayMatch.getString(i)));
			
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			return null;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(Exception e) {
			 e.printStackTrace();
			 return null;			
		}
	
		System.gc();
		return listeMatch;
	}
	
	/**
	 * Same M1/M2 pairing as getDateMatchs, sent to datesMatchsFavoris with the Cache registration
	 * token; it sends neither codePays nor the UDID, unlike getListeDesMatchsFavoris.
	 */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(Context context,long idSport, long idLangue, long idPays)
	{
		long time = System.currentTimeMillis();
		JSONArray jArray;
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		try
		{
			String parametres="idSport="+idSport+"&idLangue="+idLangue;
			
			if (idPays!=-1)
				parametres+="&idPaysChamp="+idPays;
			
			parametres+="&token="+Cache.getRegistrationID(context);
			parametres+="&decalHoraire="+DataHelper.getOffset();
			String response = doGet("datesMatchsFavoris", parametres);
			
			
			JSONObject jObject;
			jArray = new JSONArray(response);
			jObject = jArray.getJSONObject(0);
			
			JSONArray jArrayDate = jObject.getJSONArray("M1");
			JSONArray jArrayMatch = jObject.getJSONArray("M2");
			
			for (int i = 0; i < jArrayDate.length(); i++)
				listeMatch.add(new DateCalendrier(jArrayDate.getString(i), jArrayMatch.getString(i)));
			
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			return null;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(Exception e) {
			 e.printStackTrace();
			 return null;			
		}
		
		System.gc();
		return listeMatch;
	}	
	
	
	/**
	 * Permet de récupérer la liste des dates de matchs à partir d'une ligue donnée
	 * 
	 * @param idSport l'id du sport
	 * @param idLangue l'id de la langue
	 * @return la liste des dates de matchs
	 */
	public static ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigues)
	{
		// Only the first object's M1 is read. M1 holds a nested array whose first element lists
		// the date strings, and each becomes a DateCalendrier with an empty second value; no M2 is
		// read.
		long time = System.currentTimeMillis();
		JSONArray jArray;
		ArrayList<DateCalendrier> listeMatch = new ArrayList<DateCalendrier>();
		
		try
		{
			// Spaces are replaced with %20 only in this first part, which holds idLigues, so "12
			// 15" is sent as 12%2015. The decalHoraire appended afterwards is not touched.
			String parametres = new String("idSport="+idSport+"&idLangue="+idLangue+"&idLigues="+idLigues).replace(" ", "%20");
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			String response = doGet("datesMatchsUSA", parametres);
			
			JSONObject jObject;
			jArray = new JSONArray(response);
			jObject = jArray.getJSONObject(0);
			
			jArray = jObject.getJSONArray("M1");
			jArray = jArray.getJSONArray(0);
			
			for (int i = 0; i < jArray.length(); i++)
				listeMatch.add(new DateCalendrier(jArray.getString(i), ""));
			
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			return null;
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch(Exception e) {
			 e.printStackTrace();
			 return null;			
		}
		
		System.gc();
		return listeMatch;
	}
	
	/** 
	 * Permet de récupérer le paramètres de l'application : 
	 * - Intervalle de rafraichissement minimum
	 * @param context Context de l'activity 
	 * @param idLangue La langue de l'application
	 */
	
	public static void getParametres(Context context, long idLangue)
	{
		// Writes its results into the Cache singleton instead of returning them. An exception is
		// printed and stops the update where it happened: values set before the failure keep their
		// new state and later ones keep the old.
		long time = System.currentTimeMillis();
		
		try {
			
            String parametres = "idLangue="+idLangue+APPLI_ID;
			
			parametres+="&token="+Cache.getRegistrationID(context)+"&u="+Constants.Notification.UDID;
			parametres+="&codePays="+DataHelper.getCodePays(context);
						
			String response = doGet("parametres",parametres);
			
			
			JSONObject jObject;
			jObject =  new JSONObject(response);
			

			// M1 is used only when it is non-zero and at most 120; it becomes intervalMinimum, and
			// the current interval (milliseconds, compared in seconds) is raised to it when lower.
			// With M1 = 30 and interval 20000, 20000/1000 = 20 < 30, so interval becomes 30000;
			// with interval 45000 it stays. M1 = 0 or 150 changes neither.
			if (jObject.getInt("M1")!=0)
				if (jObject.getInt("M1")<=120)
				{
					Cache.getInstance(context).intervalMinimum=jObject.getInt("M1");
					if (Cache.getInstance(context).interval/1000<Cache.getInstance(context).intervalMinimum)
						Cache.getInstance(context).interval=Cache.getInstance(context).intervalMinimum*1000;
				}
			
			
			// M2 to M5 build publiciteBandeau and M6 to M8 build publiciteIntertitiel, whose
			// second argument is fixed at 0. A missing key throws JSONException here and ends the
			// method before the queues are reset.
			Cache.getInstance(context).publiciteBandeau = new Publicite(jObject.getString("M2"), jObject.getInt("M3"), jObject.getInt("M4"), jObject.getString("M5"));
			Cache.getInstance(context).publiciteIntertitiel = new Publicite(jObject.getString("M6"), 0, jObject.getInt("M7"), jObject.getString("M8"));
			
			// Both queues are replaced with new empty lists before filling, so old and new entries
			// never mix; a failure further down leaves them empty or partly filled.
			Cache.getInstance(context).pileAnnonceurBandeau = new LinkedList<BandeauAnnonceurManager.Annonceur>();
			Cache.getInstance(context).pileAnnonceurInterstitiel = new LinkedList<BandeauAnnonceurManager.Annonceur>();
			JSONArray array;
			// When the text of M10 equals [""], an array holding one empty string, the banner
			// queue stays empty. Otherwise codes are mapped in the order received: 1, 2 and 3 go
			// to the three Annonceur constants in the order of the cases, and any other code is
			// ignored. [2,9,1] therefore queues the code-2 constant and then the code-1 constant.
			if (!jObject.getString("M10").equals("[\"\"]"))
			{
				array = jObject.getJSONArray("M10");
				if (array.length() > 0)
				{
					for (int i = 0; i < array.length(); i++) 
					{
						switch (array.getInt(i))
						{
							case 1:
								Cache.getInstance(context).pileAnnonceurBandeau.add(BandeauAnnonceurManager.Annonceur.ADMOB);
								break;
							case 2:
								Cache.getInstance(context).pileAnnonceurBandeau.add(BandeauAnnonceurManager.Annonceur.SMART_AD_SERVEUR);
								break;
							case 3:
								Cache.getInstance(context).pileAnnonceurBandeau.add(BandeauAnnonceurManager.Annonceur.INTERNE);
								break;
						}
					}
				}	
			}
			// Same handling for M11, filling the interstitial queue instead.
			if (!jObject.getString("M11").equals("[\"\"]"))
			{
				array = jObject.getJSONArray("M11");
				if (array.length() > 0)
				{
					for (int i = 0; i < array.length(); i++) 
					{
						switch (array.getInt(i))
						{
							case 1:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(BandeauAnnonceurManager.Annonceur.ADMOB);
								break;
							case 2:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(BandeauAnnonceurManager.Annonceur.SMART_AD_SERVEUR);
								break;
							case 3:
								Cache.getInstance(context).pileAnnonceurInterstitiel.add(BandeauAnnonceurManager.Annonceur.INTERNE);
								break;
						}
					}
				}	
			}
			
			// A missing key throws in getString and ends the method. M12 gives the site id of both
			// ads, while page and format ids come from M13 and M16 for the banner and from M15 and
			// M18 for the interstitial.
			if (jObject.getString("M12")!=null)
				Cache.getInstance(context).publiciteBandeau.setSiteId(jObject.getString("M12"));
			
			if (jObject.getString("M13")!=null)
				Cache.getInstance(context).publiciteBandeau.setPageId(jObject.getString("M13"));
			
			if (jObject.getString("M16")!=null)
				Cache.getInstance(context).publiciteBandeau.setFormatId(jObject.getString("M16"));
			
			if (jObject.getString("M12")!=null)
				Cache.getInstance(context).publiciteIntertitiel.setSiteId(jObject.getString("M12"));
			
			if (jObject.getString("M15")!=null)
				Cache.getInstance(context).publiciteIntertitiel.setPageId(jObject.getString("M15"));
			
			if (jObject.getString("M18")!=null)
				Cache.getInstance(context).publiciteIntertitiel.setFormatId(jObject.getString("M18"));
			
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the given list in place from the refreshFavoris reply. Matching entries get new
	 * state, elapsed time, period scores, winner and, for idSport 2, service. Unknown entries
	 * whose RM3 is 2 are looked up in a fresh getListeDesMatchs fetch and appended. Nothing is
	 * returned and failures are only printed, so the list may be partly updated.
	 */
	public static void refreshListeDesMatchsFavoris(Context context, List<Match> liste, long idSport, long idLangue, Vue vue) 
	{
		long time = System.currentTimeMillis();
		JSONArray jArray;
		JSONObject jObject;
		
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		
		boolean isTrouve = false;
		ArrayList<Match> listeMatchs = null;
		
		
		
		try
		{
			// deltaT is sent in whole seconds by integer division: a Vue delta of 45000 ms gives
			// deltaT=45, and 999 ms gives 0.
			String parametres = "idSport="+idSport+"&idLangue="+idLangue+"&deltaT="+vue.getDeltaT()/1000;
			
			parametres+="&token="+Cache.getRegistrationID(context)+"&u="+Constants.Notification.UDID;
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			
			String response = doGet("refreshFavoris",parametres);
			
			jArray = new JSONArray(response);
			
			// Every score flag is cleared before merging, so after the refresh only periods that
			// changed in this reply show as new.
			for (Match m : liste)
			{
				if (m.getScore()!=null)
					for (Score score : m.getScore())
						score.setNouveauScore(false);
			}
			
			if (jArray.length()>0)
			{
				
			     for (int i=0; i < jArray.length(); i++)
			     {
			     	isTrouve=false;
	
			         jObject = jArray.getJSONObject(i);
			         
			         if (jObject!=null)
			         {
			        	 for (Match m : liste)
			        	 {	 
			        		 // The scratch list is cleared for each candidate match. Scores it
			        		 // held were already stored in the previous match's own list by set or
			        		 // add, so clearing it does not remove them there.
			        		 listeDesScores.clear();
			        		 
				        	 // Matches are joined on RM1. The first list entry with that id is
				        	 // updated and the break stops the search.
				        	 if (m.getId() == jObject.getLong("RM1"))
				        	 {
				        		 isTrouve=true;
				        		 
				        		 m.setEtat(jObject.getInt("RM3"));
				        		 m.setTempsEcoule(jObject.getString("RM2"));
				        		 
				        		 try {
				        			 
			        		 		if (m.getScore()==null)
			        		 			m.setScore(new ArrayList<Score>());
			        		 			
									// RM4 is a JSON array of "a#b" strings, one per period, so
									// "2#1" becomes Score(2, 1, j). An empty entry splits to one
									// empty field and is skipped, after which the merge position
									// and the Score's own index j differ. An entry without # makes
									// score[1] throw ArrayIndexOutOfBoundsException, which
									// abandons parsing and merging for this match; the winner and
									// service below are still applied.
									JSONArray jArrayScore = new JSONArray(jObject.getString("RM4"));
									
									for (int j=0; j<jArrayScore.length(); j++)								
									{
										String [] score = jArrayScore.getString(j).split("#");
										if (score[0].length()>0)
											listeDesScores.add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), j));
									}						
									

									// Merge by position: an existing period is replaced and
									// flagged new when either value differs, so old 1-0 followed
									// by new 2-0 is flagged. Extra periods are appended unflagged,
									// and stored periods beyond the new count are kept.
									for (int j=0; j<listeDesScores.size(); j++)
									{
										
										
										if (m.getScore().size()>j)
										{
											if (m.getScore().get(j).getScoreJ1()!=listeDesScores.get(j).getScoreJ1()
													|| m.getScore().get(j).getScoreJ2()!=listeDesScores.get(j).getScoreJ2())
												listeDesScores.get(j).setNouveauScore(true);
											
											m.getScore().set(j, listeDesScores.get(j));
										}
										else
										{
											m.getScore().add(listeDesScores.get(j));
										}
									}
									
								} catch (ArrayIndexOutOfBoundsException e) {
									
								}
						
								// RM5 of 1 or 2 marks that team as winner; 0 and other values
								// change nothing, and a winner flag set earlier is never cleared
								// here.
								switch (jObject.getInt("RM5"))
								{
									case 0:
										break;
									case 1:
										m.getEquipe1().setGagnant(true);
										break;
									case 2:
										m.getEquipe2().setGagnant(true);
										break;
								}
								
								
								// Spécifique au Tennis
								if(idSport==2)
								{
									m.setService((jObject.getInt("RM7")));
									
									
								}
									
				        		 break;
				        	 }
			        	 }
			        	 
			        	 // An entry that matched nothing in the list is added only when RM3 is 2.
			        	 // The full list is fetched at most once per refresh (direct '0', all
			        	 // countries, refresh flag) and reused for later unknown ids; a null
			        	 // result adds nothing. The add runs after the loop over liste has ended,
			        	 // so no iterator over the list is active.
			        	 if(!isTrouve && jObject.getInt("RM3")==2)
							{
								if (listeMatchs==null)
									listeMatchs = getListeDesMatchs(context, idSport, idLangue, '0', -1,null,true);
								if (listeMatchs!=null)
								for (Match m : listeMatchs)
								{
									if (m.getId() == jObject.getLong("RM1"))
									{
										liste.add(m);
										break;
									}
								}
							}
			         }
				}
			}
			
		
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			catch(Exception e) {
				e.printStackTrace();
			} 
			
		System.gc();
	}
	
	/**
	 * Same in-place merge as refreshListeDesMatchsFavoris, sent to refreshListeDesMatchs with
	 * direct and an optional idPaysChamp instead of token and UDID; that method describes the RM
	 * keys, the score merge and the winner rule.
	 */
	public static void refreshListeDesMatchs(Context context, ArrayList<Match> liste, long idSport, long idLangue, char direct, long idPaysChamp, Vue vue) 
	{
		
		long time = System.currentTimeMillis();
		JSONArray jArray;
		JSONObject jObject;
		
		ArrayList<Score> listeDesScores = new ArrayList<Score>();
		
		boolean isTrouve;
		ArrayList<Match> listeMatchs = null;
		
		
		
		// The delta is read once and sent in whole seconds, deltaT/1000.
		long deltaT = vue.getDeltaT();
		
		try
		{
			String parametres = "idSport="+idSport+"&idLangue="+idLangue+"&direct="+direct+"&deltaT="+deltaT/1000;
			
			if (idPaysChamp!=-1)
				parametres+="&idPaysChamp="+idPaysChamp;
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			
			String response = doGet("refreshListeDesMatchs",parametres);
			
			jArray = new JSONArray(response);
			
			for (Match m : liste)
			{
				if (m.getScore()!=null)
					for (Score s : m.getScore())
						s.setNouveauScore(false);
			}
			
			if (jArray.length()>0)
			{
				
				
			     for (int i=0; i < jArray.length(); i++)
			     {
			         isTrouve=false;
	
			         jObject = jArray.getJSONObject(i);
			         
			         if (jObject!=null)
			         {
			        	 for (Match m : liste)
			        	 {	 
			        		 listeDesScores.clear();
			        		 
				        	 if (m.getId() == jObject.getLong("RM1"))
				        	 {
				        		 isTrouve=true;
				        		 
				        		 m.setEtat(jObject.getInt("RM3"));
				        		 
				        					        			
				        		 m.setTempsEcoule(jObject.getString("RM2"));
				        		 
				        		 try {
				        			 
									
				        		 		if (m.getScore()==null)
				        		 			m.setScore(new ArrayList<Score>());
				        		 			
									JSONArray jArrayScore = new JSONArray(jObject.getString("RM4"));
									
									for (int j=0; j<jArrayScore.length(); j++)								
									{
										String [] scoreStr = jArrayScore.getString(j).split("#");
										if (scoreStr[0].length()>0)
											listeDesScores.add(new Score(Integer.parseInt(scoreStr[0]), Integer.parseInt(scoreStr[1]), j));
									}						
									
									
									
									for (int j=0; j<listeDesScores.size(); j++)
									{
										if (m.getScore().size()>j)
										{
											if (m.getScore().get(j).getScoreJ1()!=listeDesScores.get(j).getScoreJ1()
													|| m.getScore().get(j).getScoreJ2()!=listeDesScores.get(j).getScoreJ2())
												listeDesScores.get(j).setNouveauScore(true);
											
											m.getScore().set(j, listeDesScores.get(j));
										}
										else
										{
											m.getScore().add(listeDesScores.get(j));
										}
									}
									
								} catch (ArrayIndexOutOfBoundsException e) {
									
								}
						
								switch (jObject.getInt("RM5"))
								{
									case 0:
										break;
									case 1:
										m.getEquipe1().setGagnant(true);
										break;
									case 2:
										m.getEquipe2().setGagnant(true);
										break;
								}
								
								
								// Spécifique au Tennis
								if(idSport==2)
								{
									m.setService((jObject.getInt("RM7")));
									
								}
									
				        		 break;
				        	 }
			        	 }
			        	 
			        	 // Unknown entries whose RM3 is 2 are looked up in one getListeDesMatchs
			        	 // fetch that uses this method's direct value but all countries (-1), and
			        	 // are appended after the loop over liste ends.
			        	 if(!isTrouve && jObject.getInt("RM3")==2)
							{
								if (listeMatchs==null)
									listeMatchs = getListeDesMatchs(context, idSport, idLangue, direct, -1,null,true);
								for (Match m : listeMatchs)
								{
									if (m.getId() == jObject.getLong("RM1"))
									{
										liste.add(m);
										break;
									}
								}
							}
			        	 
			         }
				}
			}
			
		
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			catch(Exception e) {
				e.printStackTrace();
			} 
			
		System.gc();
	}
	

	/**
	 * Permet de faire un get sur l'url spécifié, regarder { @link URLConnection} pour plus d'information.
	 * @param methode methode WebService
	 * @param parametres parametres de la requete
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static BufferedInputStream doGetTest(String methode,String parametres) throws ClientProtocolException, IOException {
		
        // Builds the URL like doGet but without the device and idApp suffixes and sets only an
        // 8-second read timeout. It returns the open buffered stream, which the caller owns and
        // must close.
        URL fileURL = new URL(URL_PROD+methode+PHP+parametres);  
        URLConnection urlConnection = fileURL.openConnection();  
        urlConnection.setReadTimeout(8000);  
        urlConnection.setDoOutput(true);  
        urlConnection.setDoInput(true);  
        InputStream httpStream = urlConnection.getInputStream();  
        BufferedInputStream bis = new BufferedInputStream(httpStream);
        return bis;

	}
	
	/**
	 * Fetches a single match through the listeDesMatchs method by idMatch and parses only the
	 * first entry with getMatchFromJSON, without sending codePays. Null is returned for a reply of
	 * exactly [], for an empty array, for an entry that cannot be parsed, or on any exception.
	 */
	public static Match getInfoMatch(Context context,long idSport, long idMatch,long idLangue, char direct, String date, boolean isRefresh)
	{
		long time = System.currentTimeMillis();
		JSONArray jArray;
		JSONObject jObject;
		Match m = null;
		String response="";
		try
		{
			String parametres="idSport="+idSport+"&idLangue="+idLangue+"&direct="+direct+"&idMatch="+idMatch;
			if(isRefresh)
				parametres+="&refr=1";
			parametres+="&decalHoraire="+DataHelper.getOffset();
			
			response = doGet("listeDesMatchs",parametres);
				
			// The literal "[]" reply is recognised without parsing; any other empty array form is
			// caught by the length check below.
			if (!response.equals("[]"))
			{
				jArray = new JSONArray(response);
				
				if (jArray.length() >0)
				{
					jObject = jArray.getJSONObject(0);
					m = getMatchFromJSON(context, jObject, idSport,0);
				}
			}

		} catch (ClientProtocolException e) {
		
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
	
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
		
			e.printStackTrace();
			return null;			
		}
		
		return m;
	}
	
	
	
	/**
	 * Returns the matches from the calendrier method. Entries are kept only when idTournoi is -1
	 * or their M3 text equals idTournoi. getMatchCalendrierFromJSON returns null on a JSON error
	 * and that null is added as is, so callers may find null elements.
	 */
	public static ArrayList<Match> getCalendrier(Context context, long idSport, long idLangue, long idPays, long idTournoi, String journeeNum, String dateDemande, boolean isNBA){
		
	
		long time = System.currentTimeMillis();
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try {
			
			String parametres="idSport="+idSport+"&idLangue="+idLangue+"&idPays="+idPays;
			
			// The NBA flag is checked first: with idTournoi 12, isNBA and dateDemande "d" the
			// query gets datesNBA=12_d. Otherwise journeeNum "5" adds journees=12_5, while
			// journeeNum "-1" or idTournoi -1 adds neither. journeeNum is read whenever the NBA
			// branch is not taken, so it must then be non-null.
			if (idTournoi!=-1 && isNBA)
				parametres+="&datesNBA="+idTournoi+"_"+dateDemande;
			else	
				if (!journeeNum.equals("-1") && idTournoi!=-1)
				parametres+="&journees="+idTournoi+"_"+journeeNum;
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			String response = doGet("calendrier",parametres);
			
			JSONArray jArray=new JSONArray(response);
			
			for (int i=0; i < jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);
				// M3 is compared as text with Long.toString(idTournoi), so "12" matches 12 but
				// "012" does not.
				if( idTournoi==-1 || jObject.getString("M3").equals(Long.toString(idTournoi)))
					listeMatch.add(getMatchCalendrierFromJSON(context, jObject, idSport));
			}

			
		} catch(ClientProtocolException e) {
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		}
		System.gc();
		return listeMatch;
	}
	
	
	/**
	 * Builds a Match from a calendrier entry, whose keys differ from those getMatchFromJSON reads.
	 * A JSONException yields null, while any other exception is printed and the partly filled
	 * match is still returned. Each team's first id is -1 and its last id comes from M22 or M23.
	 */
	private static Match getMatchCalendrierFromJSON(Context context, JSONObject json, long idSport){
		Match match = null;	
		SimpleDateFormat simplexDateFormatLong = new SimpleDateFormat("yyyy-MM-dd");
		
		try 
		{
			match = new Match();
			
			// Informations Principales
			match.setId(json.getLong("M1"));
			match.setIdPays(json.getLong("M2"));
			match.setImgPays(json.getString("M14"));
			match.setLibellePays(json.getString("M15"));
			match.setLibelleChampionnat(json.getString("M16"));
			// M9 feeds both the group name and the competition phase.
			match.setNomGroup(json.getString("M9")); 
			
			match.setPhaseCompetition(json.getString("M9")); 
			
			
			// M10 must be in yyyy-MM-dd form. It is parsed and reformatted as a short date in the
			// locale held by the Cache helper, so the journée date is stored as display text. Any
			// other form throws ParseException, which the general handler prints, and the match is
			// returned without the fields set after this point.
			match.setDateJournee(DateFormat.getDateInstance(DateFormat.SHORT,
					Cache.getInstance(context).helper.getLocale())
					.format(simplexDateFormatLong
							.parse(json.getString("M10"))));
			
			
			// M24 is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
			match.setDebut(new Date(json.getLong("M24")*1000));			
			match.setIdChampionnat(json.getLong("M3")); 
			match.setIdCoteChampionnat(json.getLong("M4")); 
			match.setEtat(json.getInt("M5"));
			
			match.setNBA(json.getInt("M19")==1?true:false);
			match.setNBAParams(json.getString("M20"));
			
			match.setJournee(json.getInt("M21"));
			match.setJourneeMax(json.getInt("M13"));
			
			int idCoteE1 = 0;
			int idCoteE2 = 0;
			
			// An empty M22 or M23 leaves that id at 0. A non-numeric value throws
			// NumberFormatException into the general handler, and the match comes back without
			// teams.
			if(json.getString("M22")!=null && !json.getString("M22").equals(""))
				idCoteE1 = Integer.parseInt(json.getString("M22"));
			
			if(json.getString("M23")!=null && !json.getString("M23").equals(""))
				idCoteE2 = Integer.parseInt(json.getString("M23"));
			
			// Equipe 1
			match.setEquipe1(new Equipe(-1, json.getString("M6"), "", null, idCoteE1));
			match.getEquipe1().setImg(json.getString("M17"));
			
			// Equipe 2
			match.setEquipe2(new Equipe(-1, json.getString("M7"), "", null, idCoteE2));
			match.getEquipe2().setImg(json.getString("M18"));
			
			// Score parsing depends on idSport and etat. For 1, 4 and 8 with etat other than 1 and
			// 4, each M8 entry has its own try, so a malformed entry is skipped alone. idSport 2
			// with etat not 1, and idSport 3 with etat not 1 or 4, stop at the first entry lacking
			// #; a non-numeric value there goes to the general handler. Every other case sets the
			// score list to null.
			if((idSport==1 || idSport == 4 || idSport == 8) && match.getEtat()!=1 && match.getEtat()!=4){			
				JSONArray jArrayScore = new JSONArray(json.getString("M8"));
				
					for (int i=0; i<jArrayScore.length(); i++)								
					{
						String [] score = jArrayScore.getString(i).split("#");
				
						 try{
							 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
						 }catch (NumberFormatException  e){
							 
						 }
						 catch (ArrayIndexOutOfBoundsException e) {
							 
						 }
					}						
			}else {
				// Tennis
				if(idSport==2 && match.getEtat()!=1){					
					try {
						JSONArray jArrayScore = new JSONArray(json.getString("M8"));
				
						for (int i=0; i<jArrayScore.length(); i++)								
						{
							String [] score = jArrayScore.getString(i).split("#");
					
							 if (score[0].length()>0)
								 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						
					}
				}else{
				
					// Basket ball
					if (idSport == 3 && match.getEtat()!=1 && match.getEtat()!=4){
							try {
								JSONArray jArrayScore = new JSONArray(json.getString("M8"));
						
								for (int i=0; i<jArrayScore.length(); i++)								
								{
									String [] score = jArrayScore.getString(i).split("#");
							
									 if (score[0].length()>0)
										 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
								}
							} catch (ArrayIndexOutOfBoundsException e) {
								
							}

					}else{
						// Par défault
						match.setScore(null);
					}
				}			
			}
				
			// Favoris pour le championnat
			Sport sport = Cache.getInstance(context).getSportInstance((int)idSport);
	    	// Favourite flags are only ever set to true. The Cache lookups use the sport instance
	    	// for idSport with the match's idCoteChampionnat and each team's getIdCotes, and a
	    	// non-null containsEquipeFavoris result counts as a favourite.
	    	if(Cache.getInstance(context).containsChampionnatFavoris(match.getIdCoteChampionnat(), sport))
	    		match.setFavoritesChampionnat(true);
	    	
	    	// Equipe 1 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe1().getIdCotes(), sport)!=null)
	    		match.getEquipe1().setFavorites(true);
	    	
	    	// Equipe 2 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe2().getIdCotes(), sport)!=null)
   				match.getEquipe2().setFavorites(true);
   			
	    	// Match favoris
	    	if (Cache.getInstance(context).containsMatchFavoris(match.getId(), sport, match.getDebut()))
	    		match.setFavorites(true);
	    	
	    	// M11 feeds both the championship order and the country order.
	    	match.setOrdreChampionnat(json.getInt("M11"));
	    	match.setOrdrePays(json.getInt("M11"));
			
			
			// Same winner rule as the list parser, read from M12 here.
			switch (json.getInt("M12")){
				case 0:
					break;
				case 1:
					match.getEquipe1().setGagnant(true);
					break;
				case 2:
					match.getEquipe2().setGagnant(true);
					break;
			}
			}catch(JSONException e){
				e.printStackTrace();
				match = null;		
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		return match;
	}
	
	
	/**
	 * Builds a Match from a listeDesMatchs or favoris entry, with ordre stored as ordreMatch. Any
	 * exception, such as a missing key or a non-numeric score in the idSport 2 or 3 branch, makes
	 * it return null, and callers then skip the entry.
	 */
	private static Match getMatchFromJSON(Context context, JSONObject json, long idSport, int ordre){
		Match match = null;
		
		try {
			
			match = new Match();
			
			// Informations Principales
			match.setId(json.getLong("M1"));
			match.setIdPays(json.getLong("M2"));
			match.setIdChampionnat(json.getLong("M3")); 
			match.setIdCoteChampionnat(json.getLong("M4")); 
			match.setTempsEcoule(json.getString("M5"));			
			match.setEtat(json.getInt("M6"));
			// M7 counts seconds since the epoch and is scaled to the milliseconds Date takes.
			match.setDebut(new Date(json.getLong("M7")*1000));			
			
			
			// Equipe 1
			match.setEquipe1(new Equipe(json.getLong("M8"), json.getString("M10"), "", null, json.getLong("M9")));
			match.getEquipe1().setImg(json.getString("M22"));
			
			// Equipe 2
			match.setEquipe2(new Equipe(json.getLong("M11"), json.getString("M13"), "", null, json.getLong("M12")));
			match.getEquipe2().setImg(json.getString("M23"));
			
			// For idSport 1, 4 and 8 outside etat 1 and 4, each M14 entry has its own try, so a
			// bad entry such as "" or "x#1" is skipped alone. ["1#0","","2#0"] keeps two scores
			// with indexes 0 and 2.
			if((idSport==1 || idSport == 4 || idSport == 8) && match.getEtat()!=1 && match.getEtat()!=4){
					JSONArray jArrayScore = new JSONArray(json.getString("M14"));
				
					for (int i=0; i<jArrayScore.length(); i++)								
					{
						String [] score = jArrayScore.getString(i).split("#");
					
						 try{
							 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
						 }catch (NumberFormatException  e){
							 
						 }
						 catch (ArrayIndexOutOfBoundsException e) {
						
						 }
					}				
		
			}else{
					
				// Tennis
				if(idSport==2 && match.getEtat()!=1 && match.getEtat()!=4){
					// idSport 2 and 3 outside etat 1 and 4 clear the list and skip empty entries.
					// An entry without # ends the loop but keeps the periods already read, while a
					// non-numeric value reaches the outer catch and the whole match is dropped.
					try {
					
							JSONArray jArrayScore = new JSONArray(json.getString("M14"));
							
							match.getScore().clear();

							for (int i=0; i<jArrayScore.length(); i++)
							{
								String [] score = jArrayScore.getString(i).split("#");
					
								 if (score[0].length()>0)
									 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
							}
					
					} catch (ArrayIndexOutOfBoundsException e) {
						
						}		
					}else{
					
						// Basket ball
						if (idSport == 3 && match.getEtat()!=1 && match.getEtat()!=4){
							try {
								JSONArray jArrayScore = new JSONArray(json.getString("M14"));
								
								match.getScore().clear();
	
								for (int i=0; i<jArrayScore.length(); i++)
								{
									String [] score = jArrayScore.getString(i).split("#");
						
									 if (score[0].length()>0)
										 match.getScore().add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
								}
						
						} catch (ArrayIndexOutOfBoundsException e) {
							
							}		

					}else{
			
						// Par défault
						match.setScore(null);
			
					}
			}
			}
			match.setPhaseCompetition(json.getString("M15"));
			match.setOrdreChampionnat(json.getInt("M16"));
			
			switch (json.getInt("M17")){
				case 0:
					break;
				case 1:
					match.getEquipe1().setGagnant(true);
					break;
				case 2:
					match.getEquipe2().setGagnant(true);
					break;
			}
			
			// Spécifique au Tennis
			if(idSport==2)
			{
				// M18 and M26 are read only for idSport 2, so other sports can omit them without
				// losing the entry.
				match.setDoubleMatch(json.getInt("M18"));
				match.setService((json.getInt("M26")));
			}
			
			match.setImgPays(json.getString("M19"));
			match.setLibellePays(json.getString("M20"));
			match.setLibelleChampionnat(json.getString("M21"));
			
			// M24 gives the country order, while ordreMatch is the entry's position in the reply
			// rather than a server value.
			match.setOrdrePays(json.getInt("M24"));
			match.setOrdreMatch(ordre);
			
			match.setNomGroup(json.getString("M25"));
			
			
			// Favoris pour le championnat
			Sport sport = Cache.getInstance(context).getSportInstance((int)idSport);
			// The favourite flags follow the same rule as in getMatchCalendrierFromJSON.
			if(Cache.getInstance(context).containsChampionnatFavoris(match.getIdCoteChampionnat(), sport))
				 match.setFavoritesChampionnat(true);
	    	
	    	// Equipe 1 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe1().getIdCotes(), sport)!=null)
	    		match.getEquipe1().setFavorites(true);
	    	
	    	// Equipe 2 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe2().getIdCotes(), sport)!=null)
   				match.getEquipe2().setFavorites(true);
   			
	    	// Match favoris
	    	if (Cache.getInstance(context).containsMatchFavoris(match.getId(), sport, match.getDebut()))
	    		match.setFavorites(true);
		
		} catch (Exception e){
			e.printStackTrace();
			match = null;
		}
		
		return match;
		
	}
	
	/**
	 * Opens an HttpURLConnection with an 8-second connect and a 10-second read timeout and joins
	 * the reply lines with no separator, so a multi-line reply comes back as one line. A failure
	 * while connecting or reading is printed and the text read so far, possibly "", is returned.
	 * Building or opening the URL, and the final close of the reader, can still throw to the
	 * caller.
	 */
	@Deprecated
	private static String doGetOld(String methode,String parametres) throws ClientProtocolException, IOException {
		
		long time = System.currentTimeMillis();
		
		BufferedReader in = null;
		InputStreamReader inStr = null;
		
		
		String page = "";
		
		String line="";
		
		Log.d("WebServices", "Open Connexion -> 0");
		
		URL url = null;
		Log.d("WebServices", "URL : "+URL_PROD+methode+PHP+parametres);
		
		url = new URL(URL_PROD+methode+PHP+parametres);
		
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(8000);
		con.setReadTimeout(10000);

		try 
		{
			con.connect();
            inStr = new InputStreamReader(con.getInputStream());
			in = new BufferedReader(inStr);
			
			
			while((line = in.readLine()) !=null)
				page+=line;
		
		} catch(Exception e) {
			e.printStackTrace();
		
		} finally {
			
			if(in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		    
			if (inStr!=null)
			{
				inStr.close();
			}
					
			con.disconnect();
			Log.d("WebServices", "Close Connexion -> "+(System.currentTimeMillis() - time));
		}
		
		return page;
	}
	
	/**
	 * Permet de faire un get sur l'url spécifié.
	 * @param uri url complete du Get
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String performGet(String uri) throws ClientProtocolException, IOException
	{
		// APPLI_ID is appended here, so after doGet the query ends with the parameters, then
		// &device=a, then &idApp=0.
		uri+=WebServices.APPLI_ID;
		
		// The helper is created on first use and then shared by all later calls.
		if (httpGet == null)
		{
			httpGet = new HttpHelper();
		}
		
		Log.d("WebServices", "URL : "+uri);
		
		return httpGet.performGet(uri);
		
	}

	
	/**
	 * Reads the whole stream line by line, adding \n after each line including the last, and
	 * closes the stream in every case. A read error is printed and the text read so far is
	 * returned. Bytes are decoded with the platform default charset.
	 */
	private static String convertStreamToString(InputStream is) 
	{
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try 
	    {
	        while ((line = reader.readLine()) != null) 
	            sb.append(line + "\n");
	    } catch (IOException e) 
	    {
	        e.printStackTrace();
	    } finally 
	    {
	        try 
	        {
	            is.close();
	        } catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
	
	
	/**
	 * Permet de faire un get sur la methode WebService spécifiée, voir {@link #performGet(String)}.
	 * @param methode methode WebService
	 * @param parametres parametres de la requete
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static String doGet(String methode,String parametres) throws ClientProtocolException, IOException {
		// doGet("favoris", "idSport=1") requests URL_PROD followed by
		// favoris.php5?idSport=1&device=a&idApp=0 through performGet. Parameters are not escaped
		// here.
		return WebServices.performGet(URL_PROD+methode+PHP+parametres+DEVICE_ANDROID);
	}
	
	
	/**
	 * Permet de récupérer la liste des matchs pronostiques selon le sport voulu
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(Context context, long idSport, long idPaysChamps, long idLangue)
	{		
		// Returns null on any failure, otherwise one Match per P-keyed object with etat always 1
		// and ordreMatch equal to its index. Teams are built from P7, P9 and P8, and P10, P12 and
		// P11, in the same argument order as getMatchFromJSON.
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		try 
		{			
			String parametres= "idSport="+idSport+"&idLangue="+idLangue;
			
			if (idPaysChamps!=-1)
				parametres+="&idPaysChamp="+idPaysChamps;
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("Pronostics",parametres);
			
			JSONObject object = null;
			JSONArray jArray = new JSONArray(response);
			
			Match match = new Match();		
						
			for (int i = 0; i < jArray.length(); i++)
			{
				object = jArray.getJSONObject(i);
				match = new Match();
				
				match.setEtat(1);
				
				// Informations Principales
				match.setId(object.getLong("P1"));
				match.setIdPays(object.getLong("P2"));
				match.setIdChampionnat(object.getLong("P3"));
				match.setIdCoteChampionnat(object.getLong("P5"));
				match.setTempsEcoule(object.getString("P4"));
				match.setPhaseCompetition(object.getString("P13"));
				match.setImgPays(object.getString("P16"));
				match.setLibellePays(object.getString("P17"));
				
				match.setDebut(new Date(object.getLong("P6")*1000));	
				match.setLibelleChampionnat(object.getString("P18"));
				
				// Equipe 1
				match.setEquipe1(new Equipe(object.getLong("P7"), object.getString("P9"), "", null, object.getLong("P8")));
				match.getEquipe1().setImg(object.getString("P19"));
				
				// Equipe 2
				match.setEquipe2(new Equipe(object.getLong("P10"), object.getString("P12"), "", null, object.getLong("P11")));
				match.getEquipe2().setImg(object.getString("P20"));

				match.setNomGroup(object.getString("P21"));
				// P14 is read through get(...).toString(), so both a number and a string are
				// accepted.
				match.setPronostiqueSportrend(object.get("P14").toString());
				
				match.setOrdreChampionnat(object.getInt("P15"));
		
				
				match.setOrdreMatch(i);
				
				
				// Favoris pour le championnat
				Sport sport = Cache.getInstance(context).getSportInstance((int)idSport);
				if(Cache.getInstance(context).containsChampionnatFavoris(match.getIdCoteChampionnat(), sport))
					match.setFavoritesChampionnat(true);
		    	
		    	// Equipe 1 favorite
		    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe1().getIdCotes(), sport)!=null){
		    		match.getEquipe1().setFavorites(true);
		    	}
		    	
		    	// Equipe 2 favorite
		    	if(Cache.getInstance(context).containsEquipeFavoris(match.getEquipe2().getIdCotes(), sport)!=null)
	   				match.getEquipe2().setFavorites(true);
	   			
		    	// Match favoris
		    	if (Cache.getInstance(context).containsMatchFavoris(match.getId(), sport, match.getDebut()))
		    		match.setFavorites(true);
		
				listeMatch.add(match);
			}

		} catch(ClientProtocolException e) {
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		} 
		
		return listeMatch;
	}
	
	
	/**
	 * Permet de récupérer le pronostic d'un match selon le sport voulu
	 */
	public static void getFicheMatchProno(Context context, long idLangue, Match m, boolean isRefresh, Onglet tab, int idSport)
	{		
		// Fills m and the tab's refresh time from the first object of ficheMatchProno. Failures
		// are printed and leave m partly updated; there is no return value.
		JSONObject object = new JSONObject();
		
		try 
		{			
			String parametres= "idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;;
			
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("ficheMatchProno", parametres);
			
			JSONArray jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
						
			if (object.getString("F1").length()>0)							
			{
				// F1 is a flat #-list read in pairs, and each Pronostic gets the second value of
				// its pair first. "a#b#c#d#e#f" gives cote1 (b, a), coteN (d, c) and cote2 (f, e).
				// Shorter lists fill only the leading cotes (three fields set only cote1), and the
				// cotes not reached keep their previous values.
				String [] cotes = object.getString("F1").split("#");
				
				if(cotes.length>=2)
					m.setCote1(new Pronostic(cotes[1], cotes[0], "", ""));
				
				if(cotes.length>=4)
					m.setCoteN(new Pronostic(cotes[3], cotes[2], "", ""));
				
				if(cotes.length>=6)
					m.setCote2(new Pronostic(cotes[5], cotes[4],"" , ""));
			}
				
			// F5 is in seconds and the tab receives milliseconds, so 30 becomes 30000.
			tab.setTimeRefresh(object.getInt("F5")*1000);
			m.setJustification(object.getString("F3"));
			m.setConseil(object.getString("F4"));
			m.setPronostiqueSportrend(object.getString("F2"));
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}
	
	
	/**
	 * Permet de récupérer la liste des Cotes selon le sport voulu
	 */
	public static void getFicheMatchCotes(Context context, long idLangue, Match m, boolean isRefresh, Onglet tab, int idSport)
	{		
		// Rebuilds m's list of Cote rows from F1 and stores the highest value of each of the three
		// value columns over all rows.
		JSONObject object = new JSONObject();
		JSONArray jArray;
		
		float meilleur1 = 0;
		float meilleurN = 0;
		float meilleur2 = 0;
		
		try 
		{			
			String parametres="idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;;
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			
			String response = doGet("ficheMatchCotes",parametres); 
			jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
			
			if (object.getString("F1").length()>0)							
			{
				// Rows with fewer than six fields are skipped. Rows "w#x#y#1.5#3.2#4.0" and
				// "w#x#y#1.8#3.0#4.5" give best values 1.8, 3.2 and 4.5, and with no usable row
				// they stay 0. A non-numeric value throws to the general catch after the list was
				// cleared, so the list keeps only the earlier rows and neither the best values nor
				// the refresh time change.
				JSONArray jArrayCotes = new JSONArray(object.getString("F1"));
				m.getListeCotes().clear();
				
				for (int i = 0; i < jArrayCotes.length(); i++)
				{
					
					String [] cotes = jArrayCotes.getString(i).split("#");
													
					if(cotes.length>=6)
					{
						if (meilleur1 < Float.parseFloat(cotes[3]))
							meilleur1 = Float.parseFloat(cotes[3]);
						
						if (meilleurN < Float.parseFloat(cotes[4]))
							meilleurN = Float.parseFloat(cotes[4]);
						
						if (meilleur2 < Float.parseFloat(cotes[5]))
							meilleur2 = Float.parseFloat(cotes[5]);
						
						// Cote takes field 2 first, then field 0, then the three values, and field
						// 1 last.
						m.getListeCotes().add(new Cote(cotes[2], cotes[0], cotes[3], cotes[4], cotes[5], cotes[1]));
					}	
						
				}
			}
				
			// F2 is in seconds, so the tab receives it multiplied by 1000.
			tab.setTimeRefresh(object.getInt("F2")*1000);
			m.setMeilleurCote1(meilleur1);
			m.setMeilleurCoteN(meilleurN);
			m.setMeilleurCote2(meilleur2);
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}

	/**
	 * Permet de récupérer la liste des Compos selon un match le sport voulu
	 */
	
	public static void getFicheMatchCompo(Context context, long idLangue, Match m, boolean isRefresh, Onglet tab, int idSport)
	{		
		// Rebuilds m's player rows from F1 and F2, pairing the i-th entry of each side in one
		// ItemEquipe; an empty F1 leaves the previous rows in place.
		JSONObject object = new JSONObject();
		
		try {
			
			String parametres="idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("ficheMatchCompo",parametres); 
			JSONArray jArray = new JSONArray(response);
			

			object = jArray.getJSONObject(0);
			int max;
			
			if (object.getString("F1").length()>0)							
			{
				m.getListeJoueurs().clear();
				
				JSONArray jArrayEquipe1 = new JSONArray(object.getString("F1"));
				JSONArray jArrayEquipe2 = new JSONArray(object.getString("F2"));
				
				// The loop runs to the longer side, and the shorter side is padded with the
				// default row: a blank name and three "0" values.
				if(jArrayEquipe1.length() > jArrayEquipe2.length())
					max = jArrayEquipe1.length();
				else
					max = jArrayEquipe2.length();
				for (int i = 0; i < max; i++)
				{
					String[] equipe1 = {new String(""), new String("0"), new String("0"), new String("0")};
					String[] equipe2 = {new String(""), new String("0"), new String("0"), new String("0")};

					
					if(jArrayEquipe1.length() > i)
					{
						// Up to four fields are copied over the defaults, so "Nom##3" splits to
						// ["Nom", "", "3"], its empty second field becomes "0" and the fourth
						// keeps its default. Because split drops trailing empty fields, "Nom#"
						// keeps the default second field. An empty third field is not replaced,
						// and parseInt then fails into the general catch, ending the rebuild with
						// the rows added so far.
						String[] champs1 = jArrayEquipe1.getString(i).split("#");
						System.arraycopy(champs1, 0, equipe1, 0, Math.min(champs1.length, equipe1.length));
						if(equipe1[1].equals(""))
							equipe1[1] = "0";
					}
					
					if(jArrayEquipe2.length() > i)
					{
						String[] champs2 = jArrayEquipe2.getString(i).split("#");
						System.arraycopy(champs2, 0, equipe2, 0, Math.min(champs2.length, equipe2.length));
						if(equipe2[1].equals(""))
							equipe2[1] = "0";
					}
					
					m.getListeJoueurs().add(new ItemEquipe(new JoueurFoot(equipe1[0], Integer.parseInt(equipe1[1]), Integer.parseInt(equipe1[2]), Integer.parseInt(equipe1[3])), new JoueurFoot(equipe2[0], Integer.parseInt(equipe2[1]), Integer.parseInt(equipe2[2]), Integer.parseInt(equipe2[3]))));
				}
				
			}
				
			// The refresh time is set only when the whole parse has succeeded.
			tab.setTimeRefresh(object.getInt("F3")*1000);
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}
	
	/**
	 * Permet de récupérer la liste des Stats selon un match et le sport voulu
	 */
	
	
	public static void getFicheMatchStats(Context context, int idSport, long idLangue, Match m, boolean isRefresh, Onglet tab)
	{		
		// Builds new Forme and Statistique objects on each call, attaches them to m, and then
		// rebuilds m's history from F3.
		JSONObject object = new JSONObject();
		
		Statistique stats = new Statistique(idSport);
		Forme forme = new Forme();
		try 
		{
			
			String parametres = "idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("ficheMatchStats",parametres); 
			JSONArray jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
			

			// An F1 or F2 reading as the text "null" is stored as an empty form string.
			if (object.getString("F1")!=null)
			{	
				if (!object.getString("F1").equals("null"))
				{
					forme.setFormeEquipe1(object.getString("F1"));
				} 
				else
					forme.setFormeEquipe1("");
			}
			
			if (object.getString("F2")!=null)							
			{
				if (!object.getString("F2").equals("null"))
				{
					forme.setFormeEquipe2(object.getString("F2"));
				}
				else
					forme.setFormeEquipe2("");
			}
			
			
			forme.setNomEquipe1(m.getEquipe1().getNom());
			forme.setNomEquipe2(m.getEquipe2().getNom());
			m.setForme(forme);
			
			// Team statistics are read only when etat is not 1. Each sport needs a minimum field
			// count: 8 for idSport 1, 6 for 2 and 5 for 3; a shorter F4 or F5 leaves that team at
			// the Statistique defaults.
			if(m.getEtat()!=1)
			{
				if (object.getString("F4").length()>0)							
				{
					if (!object.getString("F4").equals("null"))
					{
						// F4 and F5 are #-separated values in a fixed column order per sport, each
						// written to the setter at the same position.
						String[] stats_eq1 =  object.getString("F4").split("#");
						
						if(idSport == 1 && stats_eq1.length>=8)
						{
							stats.getEquipe1().setBut(stats_eq1[0]);
							stats.getEquipe1().setTirs(stats_eq1[1]);
							stats.getEquipe1().setTirsCadres(stats_eq1[2]);
							stats.getEquipe1().setTirsNonCadres(stats_eq1[3]);
							stats.getEquipe1().setCorners(stats_eq1[4]);
							stats.getEquipe1().setHorsJeu(stats_eq1[5]);
							stats.getEquipe1().setCJ(stats_eq1[6]);
							stats.getEquipe1().setCR(stats_eq1[7]);
						}
						
						if(idSport == 2 && stats_eq1.length>=6)
						{
							stats.getEquipe1().setAces(stats_eq1[0]);
							stats.getEquipe1().setDoubleFautes(stats_eq1[1]);
							stats.getEquipe1().setBalleBreak(stats_eq1[2]);
							stats.getEquipe1().setBreaks(stats_eq1[3]);
							stats.getEquipe1().setJeux(stats_eq1[4]);
							stats.getEquipe1().setSets(stats_eq1[5]);
						}
						
						if(idSport == 3 && stats_eq1.length>=5)
						{
							stats.getEquipe1().setTwoPts(stats_eq1[0]);
							stats.getEquipe1().setThreePts(stats_eq1[1]);
							stats.getEquipe1().setLancersFrancs(stats_eq1[2]);
							stats.getEquipe1().setFautes(stats_eq1[3]);
							stats.getEquipe1().setRebonds(stats_eq1[4]);
						}
					} 
				}
				
				if (object.getString("F5").length()>0)
				{
					if (!object.getString("F5").equals("null"))
					{
						String[] stats_eq2 =  object.getString("F5").split("#");
						
						if(idSport == 1 && stats_eq2.length>=8)
						{
							stats.getEquipe2().setBut(stats_eq2[0]);
							stats.getEquipe2().setTirs(stats_eq2[1]);
							stats.getEquipe2().setTirsCadres(stats_eq2[2]);
							stats.getEquipe2().setTirsNonCadres(stats_eq2[3]);
							stats.getEquipe2().setCorners(stats_eq2[4]);
							stats.getEquipe2().setHorsJeu(stats_eq2[5]);
							stats.getEquipe2().setCJ(stats_eq2[6]);
							stats.getEquipe2().setCR(stats_eq2[7]);
							
						}
						
						if(idSport == 2 && stats_eq2.length>=6)
						{
							stats.getEquipe2().setAces(stats_eq2[0]);
							stats.getEquipe2().setDoubleFautes(stats_eq2[1]);
							stats.getEquipe2().setBalleBreak(stats_eq2[2]);
							stats.getEquipe2().setBreaks(stats_eq2[3]);
							stats.getEquipe2().setJeux(stats_eq2[4]);
							stats.getEquipe2().setSets(stats_eq2[5]);
						}
						
						if(idSport == 3 && stats_eq2.length>=5)
						{
							stats.getEquipe2().setTwoPts(stats_eq2[0]);
							stats.getEquipe2().setThreePts(stats_eq2[1]);
							stats.getEquipe2().setLancersFrancs(stats_eq2[2]);
							stats.getEquipe2().setFautes(stats_eq2[3]);
							stats.getEquipe2().setRebonds(stats_eq2[4]);
						}
					}
				}
			}
			m.setStats(stats);
			

			if (object.getString("F3").length()>0)
			{
				if (!object.getString("F3").equals("null"))
				{
					// The fields of each F3 entry go to setVisitor, setDateDebut,
					// setLibelleChampionnat and the two score values. Single-field entries are
					// skipped. Entries with two to four fields throw at hist[3] or hist[4] into
					// the general catch, which leaves the history partial and the refresh time
					// unset.
					JSONArray jArrayHistoriqueMatchs = object.getJSONArray("F3");
					m.getHistorique().clear();
					
					for (int i = 0; i < jArrayHistoriqueMatchs.length(); i++)
					{
						String [] hist = jArrayHistoriqueMatchs.getString(i).split("#");
						
						Historique match = new Historique();
						
						if(hist.length != 1)
						{  
							// A first field of "0" swaps the sides, so the entry's Equipe1 is the
							// current match's Equipe2, and the scores are compared in that order.
							// "0#d#c#1#3" makes the entry's Equipe2, named after m's Equipe1, the
							// winner; equal scores mark no winner.
							if(hist[0].equals("0"))
							{
								match.setEquipe1(new Equipe(-1, m.getEquipe2().getNom(), "", null, m.getEquipe2().getIdCotes()));
								match.setEquipe2(new Equipe(-1, m.getEquipe1().getNom(), "", null, m.getEquipe1().getIdCotes()));
							}
							else
							{
								match.setEquipe1(new Equipe(-1, m.getEquipe1().getNom(), "", null, m.getEquipe1().getIdCotes()));
								match.setEquipe2(new Equipe(-1, m.getEquipe2().getNom(), "", null, m.getEquipe2().getIdCotes()));
							}
							
							match.setVisitor(Integer.parseInt(hist[0]));
							match.setDateDebut(hist[1]);
							match.getScore().add(new Score(Integer.parseInt(hist[3]), Integer.parseInt(hist[4])));
							match.setLibelleChampionnat(hist[2]);
							if(Integer.parseInt(hist[3]) > Integer.parseInt(hist[4]))
								match.getEquipe1().setGagnant(true);
							else if(Integer.parseInt(hist[3]) < Integer.parseInt(hist[4]))
								match.getEquipe2().setGagnant(true);
							m.getHistorique().add(match);
						}
					}
				}
			}
				
			// Reached only when every part above parsed; F6 is in seconds.
			tab.setTimeRefresh(object.getInt("F6")*1000);
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}
	
	public static void getFicheMatchTpsForts(Context context, long idLangue, Match m, boolean isRefresh, Onglet tab, int idSport)
	{		
		// Collects key moments from all objects in the reply into a new list that replaces m's
		// details only after everything has parsed; on failure m keeps its previous details.
		JSONArray jArray;
		JSONObject object = new JSONObject();
		JSONArray jArrayTemps;				
		ArrayList<Detail> liste = new ArrayList<Detail>();
		
		try 
		{
		
			String parametres = "idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;
			
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			
			String response = doGet("ficheMatchTpsForts",parametres); 
	
			jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
						
					// Every object is read, not just the first. Each object's F3 overwrites the
					// tab refresh time, so the last object's value is the one kept.
					for (int j = 0; j < jArray.length(); j++)
					{
		        		object = jArray.getJSONObject(j);

						if (object.getString("F1")!=null)
						{ 
							if (object.getString("F1").length()>0)							
							{
								jArrayTemps = new JSONArray(object.getString("F1"));
								
								for (int i = 0; i < jArrayTemps.length(); i++)
								
								{
									
									// An entry needs at least three fields and a first field other
									// than "null". "12#a#b" becomes Detail(12, a, b, side,
									// idSport), with side 1 for F1 and 2 for F2. A non-numeric
									// first field throws to the general catch.
									String [] detail = jArrayTemps.getString(i).split("#");
									
									if(!detail[0].equals("null"))
									{
										if(detail.length>=3)
										{
											liste.add(new Detail(Integer.parseInt(detail[0]), detail[1], detail[2], 1, idSport));
										}
									}
								}
								
							}
						}
						

						if (object.getString("F2")!=null)							
						{
							if (object.getString("F2").length()>0)							
							{
								jArrayTemps = new JSONArray(object.getString("F2"));
								
								for (int i = 0; i < jArrayTemps.length(); i++)
								{
								
									String [] detail = jArrayTemps.getString(i).split("#");
									
									if(!detail[0].equals("null") && detail.length>=3)
									{
										liste.add(new Detail(Integer.parseInt(detail[0]), detail[1], detail[2], 2, idSport));
									}
						
								}
								
							}
						}
						
						tab.setTimeRefresh(object.getInt("F3")*1000);
					}
					
					m.setListeDetails(liste);
		}
		catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}
		
		
	public static void getFicheMatchResume(Context context, long idLangue, Match m, boolean isRefresh, Onglet tab, int idSport)
	{		
		// Replaces m's comments from the F1 entries and sets the tab refresh time from F2 in
		// seconds; an empty F1 keeps the old comments.
		JSONObject object = new JSONObject();
		JSONArray jArrayCom;
			
		try 
		{
	
			String parametres = "idLangue="+idLangue+"&idMatch="+m.getId()+"&idSport="+idSport;
			
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("ficheMatchResume",parametres);
			JSONArray jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
			
			
			if (object.getString("F1").length()>0)
			{ 
				m.getCommentaire().clear();
				jArrayCom = new JSONArray(object.getString("F1"));
				
				for (int i = 0; i < jArrayCom.length(); i++)
				
				{
					String [] com = jArrayCom.getString(i).split("#");
					
					Commentaire commentaire = new Commentaire();
					
					// Two fields set image then text, a third sets the game time and a fourth the
					// URL; single-field entries are skipped. "i#t#45" sets time 45 and no URL.
					if(com.length != 1)
					{
						commentaire.setTexte(com[1]);
						commentaire.setImg(com[0]);
						if (com.length>3)
							commentaire.setUrl(com[3]);
						if (com.length>2)
							commentaire.setTempsDeJeu(com[2]);
						m.getCommentaire().add(commentaire);
					}
				}
				
			}
				
			tab.setTimeRefresh(object.getInt("F2")*1000);
				
		}
		catch(ClientProtocolException e){
			e.printStackTrace();
	
		} catch(IOException e) 	{
			e.printStackTrace();
		}		
		catch(Exception e) 	{
			e.printStackTrace();			
		} 
	}
	

	
	/**
	 * @return true en cas d'erreur
	 */
	
	public static boolean getFicheDeMatch(Context context, long idSport, long idLangue, Match resultat, boolean isRefresh)
	{
		// Returns true when the fetch or any parse step failed and false otherwise; on failure
		// resultat keeps whatever fields were set before the error.
		JSONArray jArray;
		JSONObject object = new JSONObject();
		JSONArray jArrayPeriods;
		
		boolean incremented = false;
		
        ArrayList<Score> listeDesScores = new ArrayList<Score>();
				
		try 
		{
			String parametres = "idLangue="+idLangue+"&idMatch="+resultat.getId()+"&idSport="+idSport;
			
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("ficheMatch",parametres);
			
			jArray = new JSONArray(response);
			
			object = jArray.getJSONObject(0);
						
			// Every '-' in F1 is removed before parsing. An entry "-#-" becomes "#", which splits
			// to no fields and is skipped by the length check, and any minus sign inside a value
			// is removed as well.
			jArrayPeriods = new JSONArray( object.getString("F1").replace("-", ""));
			if (jArrayPeriods.length()>0)
			{
				// Periods are merged the same way as in the list refresh: flags cleared, changed
				// periods flagged, new ones appended, older extra periods kept. Unlike there, an
				// entry without # is not caught locally and ends the whole method with true.
				if (resultat.getScore()==null)
					resultat.setScore(new ArrayList<Score>());
					
					for (Score score : resultat.getScore())
						score.setNouveauScore(false);
					
					for (int i=0; i<jArrayPeriods.length(); i++)								
					{
						String [] score = jArrayPeriods.getString(i).split("#");	
						if (score.length>0)
							if (score[0].length()>0)
								listeDesScores.add(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1]), i));
					}						
					 				

					for (int i=0; i<listeDesScores.size(); i++)
					{
						if (resultat.getScore().size()>i)
						{
							if (resultat.getScore().get(i).getScoreJ1()!=listeDesScores.get(i).getScoreJ1()
									|| resultat.getScore().get(i).getScoreJ2()!=listeDesScores.get(i).getScoreJ2())
								listeDesScores.get(i).setNouveauScore(true);
							
							resultat.getScore().set(i, listeDesScores.get(i));
						}
						else
						{
							resultat.getScore().add(listeDesScores.get(i));
						}
					}
					
			}
	
			resultat.setTempsEcoule(object.getString("F2"));
			resultat.setEtat(object.getInt("F3"));
			// The match's Publicite is built from F6 and F7, with both numeric fields set to 0.
			resultat.setPub(new Publicite(object.getString("F6"), 0, 0, object.getString("F7")));
			// Tabs are cleared on every call and refilled from F8 keyed by position; an empty F8
			// or the text "null" leaves none.
			resultat.getOnglets().clear();
			
			if (object.getString("F8").length()>0)			
			{
				if (!object.getString("F8").equals("null"))
				{
					JSONArray jArrayOnglets = object.getJSONArray("F8");
				
					for (int i = 0; i < jArrayOnglets.length(); i++)
					{
						resultat.getOnglets().put(i,jArrayOnglets.getInt(i));
				
					}
				}
			}			

			Sport sport = Cache.getInstance(context).getSportInstance((int)idSport);
			// Spécifique au tennis
			if(idSport==2)
			{
				// idSport 2 takes the player names from the reply, while other sports keep their
				// names. idSport 3 reads the F9 pair, where "#" means no playoff score, and "3#2"
				// gives Score(3, 2) and sets the playoffs flag.
				resultat.getEquipe1().setNom(object.getString("F10"));
				resultat.getEquipe2().setNom(object.getString("F11"));
				resultat.setService(object.getInt("F13"));
				resultat.setSurface(object.getInt("F14"));
			}
			else if(idSport==3)
			{
				if(!object.getString("F9").equals("#"))
				{
					String[] score = object.getString("F9").split("#");
					resultat.setScorePlayoffs(new Score(Integer.parseInt(score[0]), Integer.parseInt(score[1])));
					resultat.setPlayoffs(true);
				}
				else
					resultat.setPlayoffs(false);
			}
			
			// On enleve l'étoile
			resultat.getEquipe1().setNom(resultat.getEquipe1().getNom().replace("*", ""));
			resultat.getEquipe2().setNom(resultat.getEquipe2().getNom().replace("*", ""));
			
			// Favoris pour le championnat			
	    	if(Cache.getInstance(context).containsChampionnatFavoris(resultat.getIdCoteChampionnat(), sport))
	    		resultat.setFavoritesChampionnat(true);
	    	
	    	// Equipe 1 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(resultat.getEquipe1().getIdCotes(), sport)!=null)
	    		resultat.getEquipe1().setFavorites(true);
	    	
	    	// Equipe 2 favorite
	    	if(Cache.getInstance(context).containsEquipeFavoris(resultat.getEquipe2().getIdCotes(), sport)!=null)
   				resultat.getEquipe2().setFavorites(true);
   			
	    	// Match favoris
	    	if (Cache.getInstance(context).containsMatchFavoris(resultat.getId(), sport, resultat.getDebut()))
	    		resultat.setFavorites(true);
			
			// F12 is in seconds and is stored multiplied by 1000; 0 stores 0.
			if (object.getInt("F12")!=0)
				resultat.setTimeRefresh(object.getInt("F12")*1000);
			else
				resultat.setTimeRefresh(0);
		}
		catch(ClientProtocolException e){
			e.printStackTrace();
			incremented=true;
		} catch(IOException e) 	{
			e.printStackTrace();
			incremented=true;
		}		
		catch(Exception e) 	{
			e.printStackTrace();
			incremented=true;
		} 
		
		return incremented;
	}
	
	
	/**
	 * Permet de récupérer la liste des categories de classement.
	 */
	public static ArrayList<Categorie> getListePaysClassement(Context context, long idLangue, long idSport)
	{
		// Returns null on failure. Each PC object becomes one Categorie, with sub-categories built
		// from the PC2 ids and the PC6 labels at the same index.
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		JSONArray jArray;
		JSONObject object;
		
		object = new JSONObject();
		
		Categorie categorie = new Categorie();
		
		
		try 
		{
		      
			String parametres= "idLangue="+idLangue+"&idSport="+idSport;
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("listePaysClassement", parametres);
			jArray = new JSONArray(response);
			
			for (int i = 0; i < jArray.length(); i++)
			{
				object = jArray.getJSONObject(i);
				categorie = new Categorie();
				
				categorie.setId(object.getLong("PC1"));
				categorie.setLibelle(object.getString("PC5"));
				categorie.setImg(object.getString("PC4"));
				
				// An empty PC2 means no sub-categories. Otherwise PC6 must be at least as long as
				// PC2, or getString throws and the whole result becomes null.
				if (object.getString("PC2").length()>0)
				{
					JSONArray jArraySousCategorie = new JSONArray(object.getString("PC2"));
					JSONArray jArraySousCategorielibelle = new JSONArray(object.getString("PC6"));
					for (int j = 0; j < jArraySousCategorie.length(); j++)
					{
							
							Categorie sousCategorie = new Categorie();
							sousCategorie.setId(jArraySousCategorie.getLong(j));
							sousCategorie.setLibelle(jArraySousCategorielibelle.getString(j));
							categorie.getSousCategorie().add(sousCategorie);
						
					}
				}
				
				categorie.setOrdre(object.getInt("PC3"));
				liste.add(categorie);
					
			}  			

		} catch(ClientProtocolException e) {
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		} 
		
		return liste;
	}
	
	/**
	 * Permet de récupérer la liste des équipes d'un championnat donnée
	 */
	public static ArrayList<Equipe> getListeDonneesClassement(Context context, long idLangue, long idChampionnat, long idSport, long isPhase)
	{
		// Builds one Equipe per DC object and marks favourite team and championship from the
		// Cache. An empty reply gives an empty list and any failure null; isPhase is sent as forme
		// and idChampionnat as idPays.
		ArrayList<Equipe> liste = new ArrayList<Equipe>();
		JSONArray jArray;
		JSONObject object;
		
		object = new JSONObject();
		
		Equipe equipe = new Equipe();
		
		
		try 
		{
		      
			String parametres= "idLangue="+idLangue+"&idSport="+idSport+"&idPays="+idChampionnat+"&forme="+isPhase;
			
			String response = doGet("listeDonneesClassement", parametres);
			
			if(response.length()!=0)
			{
				jArray = new JSONArray(response);
				
				for (int i = 0; i < jArray.length(); i++)
				{
					object = jArray.getJSONObject(i);
					equipe = new Equipe();
					
					equipe.setId(object.getLong("DC1"));
					equipe.setNom(object.getString("DC2"));
					equipe.setIdChampionnat(object.getLong("DC3"));
					equipe.setPoints(object.getInt("DC4"));
					
					// DC5 to DC9 and DC10 to DC14 are two parallel blocks of five values whose
					// setters share stems, the first ending in D and the second in E.
					equipe.setVD(object.getInt("DC5"));
					equipe.setND(object.getInt("DC6"));
					equipe.setDD(object.getInt("DC7"));
					equipe.setBPD(object.getInt("DC8"));
					equipe.setBCD(object.getInt("DC9"));
					
					equipe.setVE(object.getInt("DC10"));
					equipe.setNE(object.getInt("DC11"));
					equipe.setDE(object.getInt("DC12"));
					equipe.setBPE(object.getInt("DC13"));
					equipe.setBCE(object.getInt("DC14"));
					
					equipe.setJ(object.getInt("DC15"));
					equipe.setPlace(object.getInt("DC17"));
					equipe.setIdCotes(object.getInt("DC18"));
					
					equipe.setOrdreChampionnat(object.getInt("DC19"));
					equipe.setLibelleChampionnat(object.getString("DC20"));
					
					// DC21 and DC27 are flags, and only the value 1 gives true.
					equipe.setNBA(object.getInt("DC21")==1? true:false);
					equipe.setIdCoteChampionnat(object.getLong("DC22"));
					equipe.setPointsDom(object.getInt("DC23"));
					equipe.setPointsExt(object.getInt("DC24"));
					equipe.setToutesRondes(object.getInt("DC27")==1?true:false);
					
					// Equipe favorite
					Sport sport = Cache.getInstance(context).getSportInstance((int) idSport);
	    	    	if(Cache.getInstance(context).containsEquipeFavoris(equipe.getIdCotes(), sport)!=null)
	    	    		equipe.setFavorites(true);
	    	    	
	    	    	// Championnat favoris
	    	    	if(Cache.getInstance(context).containsChampionnatFavoris(equipe.getIdCoteChampionnat(), sport))
	    		    	equipe.setFavoritesChampionnat(true);
					
					liste.add(equipe);
					
				}
			}
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
			return null;
	
		} catch(IOException e) 	{
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) 	{
			e.printStackTrace();	
			return null;		
		} 
		
		return liste;
	}
	
	
	/**
	 * Fetches the ranking for the given sexe and checks favourites against the sport instance with
	 * id 2. An empty reply gives an empty list and any failure null.
	 */
	public static ArrayList<JoueurTennis> getClassementTennis(Context context, int sexe){
		ArrayList<JoueurTennis> liste = new ArrayList<JoueurTennis>();
		JoueurTennis joueurTennis;
		JSONArray jArray;
		JSONObject object;
			
		try 
		{			 
			Sport sport = Cache.getInstance(context).getSportInstance(2);
			
			String parametres= "sexe="+sexe;
			
			String response = doGet("classementTennis", parametres);
			
			if(response.length()!=0)
			{
				jArray = new JSONArray(response);
				
				for (int i = 0; i < jArray.length(); i++)
				{
					object = jArray.getJSONObject(i);
					
					joueurTennis = new JoueurTennis();
					
					joueurTennis.setIdCote(object.getLong("M1"));
					joueurTennis.setPosition(object.getInt("M2"));
					joueurTennis.setNom(object.getString("M3"));
					joueurTennis.setPoints(object.getLong("M4"));
					joueurTennis.setEvolution(object.getInt("M5"));
					joueurTennis.setSexe(sexe);
					
					// A player is marked favourite when containsEquipeFavoris returns non-null for
					// its idCote.
					if(Cache.getInstance(context).containsEquipeFavoris(joueurTennis.getIdCote(), sport)!=null)
						joueurTennis.setFavoris(true);
					
					liste.add(joueurTennis);
					
				}
			}
			
		} catch(ClientProtocolException e){
			e.printStackTrace();
			return null;
	
		} catch(IOException e) 	{
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) 	{
			e.printStackTrace();	
			return null;		
		} 
		
		return liste;
	}
	
	
	/**
	 * Permet de récupérer la liste des pays disposant de championnats.
	 */
	public static ArrayList<Categorie> getListePaysMatchs(Context context, int idSport, int idLangue, String date, boolean isRefresh)
	{
		// Returns categories from listePaysMatchs. date is concatenated as given, so a null date
		// is sent as the text null.
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		JSONArray jArray;
		JSONObject object;
		
		// idCote is declared outside the loop. For idSport 2 each entry sets it from M2; for any
		// other sport it stays 0, so every such category gets idCote 0 and the favourite check
		// runs with 0.
		long idCote = 0;
		
		object = new JSONObject();		
		Categorie categorie;
		
		Sport sport = Cache.getInstance(context).getSportInstance(idSport);
		
		try 
		{
			String parametres =  "idSport="+idSport+"&idLangue="+idLangue+"&date="+date;
			
			if(isRefresh)
				parametres+="&refr=1";
			
			parametres+="&decalHoraire="+DataHelper.getOffset();
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("listePaysMatchs", parametres);
			
			if(response.length()!=0)
			{
				jArray = new JSONArray(response);
				
				for (int i = 0; i < jArray.length(); i++)
				{
					object = jArray.getJSONObject(i);
					categorie = new Categorie();
					categorie.setId(object.getLong("M1"));
					categorie.setIdSport(idSport);
					
					if(idSport == 2)
						idCote = Long.parseLong(object.getString("M2"));
					
					categorie.setIdCote(idCote);
					categorie.setImg(object.getString("M3"));
					categorie.setLibelle(object.getString("M4"));
					categorie.setMatchs(object.getInt("M5"));
					categorie.setMatchsLive(object.getInt("M6"));
					categorie.setOrdre(object.getInt("M7"));
					
					liste.add(categorie);
					
					// The category is already in the list, and setting the flag afterwards changes
					// that same object.
					if (Cache.getInstance(context).containsChampionnatFavoris(categorie.getIdCote(), sport))
						categorie.setFavorites(true);
					
				}  			
			}
			
		} catch(ClientProtocolException e) {
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		} 
		
		return liste;
	}	
	
	
	/**
	 * Permet de récupérer la liste des pays disposant de pronostics.
	 */
	public static ArrayList<Categorie> getPronosticsPays(Context context, int idSport, int idLangue)
	{
		// Same shape as getListePaysMatchs but without cote ids, live counts or favourites; the
		// order comes from M6 here, and M2 is not read.
		ArrayList<Categorie> liste = new ArrayList<Categorie>();
		JSONArray jArray;
		JSONObject object;
		
		object = new JSONObject();		
		Categorie categorie;
		
		try 
		{
			String parametres= "idSport="+idSport+"&idLangue="+idLangue;
			
			parametres+="&codePays="+DataHelper.getCodePays(context);
			
			String response = doGet("PronosticsPays", parametres);
			
			if(response.length()!=0)
			{
				jArray = new JSONArray(response);
				
				for (int i = 0; i < jArray.length(); i++)
				{
					object = jArray.getJSONObject(i);
					categorie = new Categorie();
					categorie.setId(object.getLong("M1"));
					categorie.setImg(object.getString("M3"));
					categorie.setLibelle(object.getString("M4"));
					categorie.setMatchs(object.getInt("M5"));
					categorie.setOrdre(object.getInt("M6"));
					
					liste.add(categorie);
					
				}  			
			}
			
		} catch(ClientProtocolException e) {
			e.printStackTrace();
			return null;
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}		
		catch(Exception e) {
			e.printStackTrace();
			return null;			
		} 
		
		return liste;
	}
		
}
