/*
 * Builds the header of a match detail screen as a RelativeLayout. It inflates one of five
 * sport-specific layouts chosen by the sport id (1, 2, 3, 4 or 8), keeps the child views in
 * fields, and fills them from a Match. setSport must be called before loadView, and setMatch
 * before initializeDataView and redrawViewEntete, because those methods read views that loadView
 * looks up. initializeDataView sets the title, the logos and the favourite-star toggles, which
 * send add/remove actions through GCMIntentService.notifAction. redrawViewEntete refreshes the
 * phase, the time or start date and the scores, and keeps the last totals in
 * scoreFinalJ1/scoreFinalJ2 between calls so that a change can be highlighted.
 */
package com.valrerex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.livescore.GCMIntentService;
import com.valrerex.livescore.R;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Match;
import com.valrerex.livescore.entities.Sport;
import com.valrerex.livescore.favoris.AddEquipeAction;
import com.valrerex.livescore.favoris.AddMatchAction;
import com.valrerex.livescore.favoris.RemoveEquipeAction;
import com.valrerex.livescore.favoris.RemoveMatchAction;
import com.valrerex.livescore.helper.DimensionHelper;
import com.valrerex.livescore.helper.ImageDownloader;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Each sport layout has its own set of views, so only the fields for the loaded sport are
 * non-null; the tennis and basketball groups below stay null for the other sports.
 */
public class HeaderFicheMatch extends RelativeLayout {
	
	private TextView temps;
	private TextView scoreFinal;
	private TextView scoreMiTemps;
	private TextView phaseCompetition;
	private TextView equipe1Text;
	private TextView equipe2Text;
	private TextView champs;
	private ImageView logoEquipe1;
	private ImageView logoEquipe2;
	private RelativeLayout navigation;
	private ImageView favoris;
	private ImageView favorisJ1;
	private ImageView favorisJ2;
	/**
	 * Created by loadView from the constructor's context; logos themselves are fetched through the
	 * static ImageDownloader helpers and ImageLoader.
	 */
	private ImageDownloader imageDownloader;
	/**
	 * Passed as the first argument to every notifAction call in the click listeners, so it must be
	 * set before the user can tap a star.
	 */
	private Activity activity;
	private Match match;
	/**
	 * Its id picks both the layout in loadView and the branch taken in initializeDataView and
	 * redrawViewEntete.
	 */
	private Sport sport;
	private Context context;

	// RAQUETTES 
	private TextView scoreJ1S1;
	private TextView scoreJ1S2;
	private TextView scoreJ1S3;
	private TextView scoreJ1S4;
	private TextView scoreJ1S5;
	private TextView scoreJ2S1;
	private TextView scoreJ2S2;
	private TextView scoreJ2S3;
	private TextView scoreJ2S4;
	private TextView scoreJ2S5;
	private ImageView serviceJ1;
	private ImageView serviceJ2;
	private RelativeLayout surface;
	private TextView   equipe1TextTab;
	private TextView   equipe2TextTab;
	private NavigationView navigationLayout;
    
	// BASKET
	private TextView scoreJ1Q1;
	private TextView scoreJ1Q2;
	private TextView scoreJ1Q3;
	private TextView scoreJ1Q4;
	private TextView scoreJ1MT;
	private TextView scoreJ1FM;
	private TextView scoreJ1PR;
	private TextView scoreJ2Q1;
	private TextView scoreJ2Q2;
	private TextView scoreJ2Q3;
	private TextView scoreJ2Q4;
	private TextView scoreJ2MT;
	private TextView scoreJ2FM;
	private TextView scoreJ2PR;
	
	/**
	 * Formats only the hour and minutes on a 24-hour clock; the day and month names come from
	 * DateFormatSymbols in redrawViewEntete.
	 */
	private java.text.SimpleDateFormat dfHeure = new java.text.SimpleDateFormat("HH:mm");

	/**
	 * Public and kept across redraws: tennis stores sets won, basketball stores total points, and
	 * sports 1, 4 and 8 store the first score entry. Each redraw compares against the previous
	 * value to pick the highlighted score style.
	 */
	public int scoreFinalJ1; 
	public int scoreFinalJ2; 


	/**
	 * Only records the context; no child view exists until loadView inflates the sport layout.
	 */
	public  HeaderFicheMatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}


	public Match getMatch() {
		return match;
	}

	/**
	 * Must be set before initializeDataView or redrawViewEntete, which dereference the match and
	 * its two teams without a null check.
	 */
	public void setMatch(Match match) {
		this.match = match;
	}


	/**
	 * Precondition: sport is set and sport.id is one of 1, 2, 3, 4 or 8; any other id leaves view
	 * null before the shared lookups below. Call once, since each call adds another inflated child
	 * and another star.
	 */
	public void loadView() {
		View view = null;

			switch(sport.id) {

				// Inflating with a null parent drops the root's layout_* attributes, so the view
				// added at the end uses the default parameters of this RelativeLayout.
				case 1:  view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_foot, null);
	    	   break;

			case 2: view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_tennis, null);
				scoreJ1S1 = (TextView)view.findViewById(R.id.ScoreJ1S1);
				scoreJ1S2 = (TextView)view.findViewById(R.id.ScoreJ1S2);
				scoreJ1S3 = (TextView)view.findViewById(R.id.ScoreJ1S3);
				scoreJ1S4 = (TextView)view.findViewById(R.id.ScoreJ1S4);
				scoreJ1S5 = (TextView)view.findViewById(R.id.ScoreJ1S5);
				scoreJ2S1 = (TextView)view.findViewById(R.id.ScoreJ2S1);
	    	scoreJ2S2 = (TextView)view.findViewById(R.id.ScoreJ2S2);
				scoreJ2S3 = (TextView)view.findViewById(R.id.ScoreJ2S3);
				scoreJ2S4 = (TextView)view.findViewById(R.id.ScoreJ2S4);
				scoreJ2S5 = (TextView)view.findViewById(R.id.ScoreJ2S5);
	    	RelativeLayout sets = ((RelativeLayout)view.findViewById(R.id.sets));
				// The set table starts hidden; redrawViewEntete shows it once the match state
				// reaches 2.
				sets.setVisibility(View.GONE);
				equipe1TextTab = (TextView)view.findViewById(R.id.NomEquipe1Tab);
				equipe2TextTab = (TextView)view.findViewById(R.id.NomEquipe2Tab);
				serviceJ1 = (ImageView)view.findViewById(R.id.serviceJ1);
				serviceJ2 = (ImageView)view.findViewById(R.id.serviceJ2);
				surface =  (RelativeLayout)view.findViewById(R.id.fond);
				break;

			case 3: view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_basket, null);
				scoreJ1Q1 = (TextView)view.findViewById(R.id.ScoreJ1Q1);
				scoreJ1Q2 = (TextView)view.findViewById(R.id.ScoreJ1Q2);
				scoreJ1MT = (TextView)view.findViewById(R.id.ScoreJ1MT);
				scoreJ1Q3 = (TextView)view.findViewById(R.id.ScoreJ1Q3);
				scoreJ1Q4 = (TextView)view.findViewById(R.id.ScoreJ1Q4);
				scoreJ1FM = (TextView)view.findViewById(R.id.ScoreJ1FM);
				scoreJ1PR = (TextView)view.findViewById(R.id.ScoreJ1PR);
				scoreJ2Q1 = (TextView)view.findViewById(R.id.ScoreJ2Q1);
				scoreJ2Q2 = (TextView)view.findViewById(R.id.ScoreJ2Q2);
				scoreJ2MT = (TextView)view.findViewById(R.id.ScoreJ2MT);
				scoreJ2Q3 = (TextView)view.findViewById(R.id.ScoreJ2Q3);
				scoreJ2Q4 = (TextView)view.findViewById(R.id.ScoreJ2Q4);
				scoreJ2FM = (TextView)view.findViewById(R.id.ScoreJ2FM);
				scoreJ2PR = (TextView)view.findViewById(R.id.ScoreJ2PR);
				equipe1TextTab = (TextView)view.findViewById(R.id.NomEquipe1Tab);
				equipe2TextTab = (TextView)view.findViewById(R.id.NomEquipe2Tab);
				RelativeLayout scoresBasket = ((RelativeLayout)view.findViewById(R.id.Quarters));
				// Quarter and playoff blocks start hidden; redrawViewEntete shows them when scores
				// or a playoff series exist.
				scoresBasket.setVisibility(View.GONE);
				RelativeLayout playoffs = ((RelativeLayout)view.findViewById(R.id.Playoffs));
				playoffs.setVisibility(View.GONE);

	    	break;

			case 4:view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_rugby, null);
	    	break;

			case 8:view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_handball, null);
	    	break;
		}

		// Every sport layout is expected to define these common ids, because they are looked up
		// whichever case ran.
		temps        = (TextView)view.findViewById(R.id.Temps);
		scoreFinal   = (TextView)view.findViewById(R.id.ScoreFinal);
		scoreMiTemps = (TextView)view.findViewById(R.id.ScoreM1);
		phaseCompetition = (TextView)view.findViewById(R.id.Phase);
		equipe1Text = (TextView)view.findViewById(R.id.NomEquipe1);
		equipe2Text = (TextView)view.findViewById(R.id.NomEquipe2);
		favorisJ1   = (ImageView) view.findViewById(R.id.FavorisJ1);
		favorisJ2   = (ImageView) view.findViewById(R.id.FavorisJ2);
		equipe2Text = (TextView)view.findViewById(R.id.NomEquipe2);
		champs      = (TextView)view.findViewById(R.id.Championnat);
		logoEquipe1 = (ImageView) view.findViewById(R.id.LogoEquipe1);
		logoEquipe2 = (ImageView) view.findViewById(R.id.LogoEquipe2);
		
		imageDownloader = new ImageDownloader(context);

		// The star is built in code, not taken from a layout, so it exists for every sport; it is
		// placed inside a NavigationView that also holds the title text, and that view is added to
		// the layout's Navigation container.
		navigation = (RelativeLayout) view.findViewById(R.id.Navigation);
		favoris = new ImageView(context);
		favoris.setBackgroundResource(R.drawable.etoile_favoris);
		favoris.setId(1601);
		navigationLayout = new NavigationView(context);
		navigationLayout.getText().setTextAppearance(context, R.style.titleMatch);
		navigationLayout.addView(favoris);
		navigation.addView(navigationLayout);
		// Later findViewById calls on this header, such as ScoreAP, sets or Quarters, search
		// inside this inflated subtree.
		addView(view);
	}


	/**
	 * Requires loadView and setMatch to have run. The title is "<team 1 name> - <team 2 name>".
	 */
	public void initializeDataView() {
		navigationLayout.setText(match.getEquipe1().getNom()+" - "+match.getEquipe2().getNom());


		String uriEquipe1; String uriEquipe2;
		// Tennis logos come from the "pays/" folder and the others from "equipes/". The serve
		// indicators exist only in the tennis layout, which is why they are touched only in the
		// else branch.
		if(sport.id != 2) {
			uriEquipe1 = ImageDownloader.getImageUri(context.getApplicationContext(), "equipes/", match.getEquipe1().getImg(), sport.id);
			uriEquipe2 = ImageDownloader.getImageUri(context.getApplicationContext(), "equipes/", match.getEquipe2().getImg(), sport.id);
		}
		else {
			uriEquipe1 = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", match.getEquipe1().getImg(), sport.id);
			uriEquipe2 = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", match.getEquipe2().getImg(), sport.id);
	    	// Serve indicators stay hidden until redrawViewEntete sees state 2 and a serve value
	    	// of 1 or 2.
	    	serviceJ1.setVisibility(View.INVISIBLE);
	    	serviceJ2.setVisibility(View.INVISIBLE);
		}

    	ImageLoader.getInstance().displayImage(uriEquipe1,
                       logoEquipe1, ImageDownloader.getDisplayFicheOptions(sport.id));
    	ImageLoader.getInstance().displayImage(uriEquipe2,
     		   			logoEquipe2, ImageDownloader.getDisplayFicheOptions(sport.id));

		if (match.isFavorites()) {
			favoris.setSelected(true);
		}
		favoris.setVisibility(View.VISIBLE);
		favoris.setSelected(match.isFavorites());
		// The star's selected state reflects whether the match is a favourite. A tap sends
		// AddMatchAction when it is unselected and RemoveMatchAction when it is selected, with the
		// match id as a string.
		favoris.setOnClickListener(new OnClickListener() {
     		public void onClick(View v) {
     		// Disabling the tapped view blocks repeated taps; the same view is passed as the last
     		// argument of notifAction.
     		v.setEnabled(false);
			if(!v.isSelected()) {
				GCMIntentService.notifAction(activity, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
			}
			else {
				GCMIntentService.notifAction(activity, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
			}
     		}
		});
		favoris.invalidate();
		
		// An idCotes of 0 means the team has no favourite toggle. INVISIBLE hides the star but
		// keeps its space, so the layout does not shift.
		if(match.getEquipe1().getIdCotes() != 0) {
			favorisJ1.setVisibility(View.VISIBLE);
			favorisJ1.setSelected(match.getEquipe1().isFavorites());
			favorisJ1.setOnClickListener(new OnClickListener() {

	     	     public void onClick(View v) {
	     	    	v.setEnabled(false);
	     	    	if(!v.isSelected()) {
	     	    		// The constructor argument 1 or 2 tells the action which side of the match
	     	    		// the team is on, and idCotes is sent as the identifier.
	     	    		GCMIntentService.notifAction(activity, new AddEquipeAction(1), sport.id, match, Long.toString(match.getEquipe1().getIdCotes()), v);
	     	    	}
	     	    	else {
	     	    		GCMIntentService.notifAction(activity, new RemoveEquipeAction(1), sport.id, match, Long.toString(match.getEquipe1().getIdCotes()), v);
	     	    	}
	     	     }
	     	});
			favorisJ1.invalidate();
		}
		else {
			favorisJ1.setVisibility(View.INVISIBLE);
		}
		
		if(match.getEquipe2().getIdCotes() != 0) {
			favorisJ2.setVisibility(View.VISIBLE);
			favorisJ2.setSelected(match.getEquipe2().isFavorites());
			favorisJ2.setOnClickListener(new OnClickListener() {

	     	     public void onClick(View v) {
	     	    	v.setEnabled(false);
	     	    	if(!v.isSelected()) {
	     	    		GCMIntentService.notifAction(activity, new AddEquipeAction(2), sport.id, match, Long.toString(match.getEquipe2().getIdCotes()), v);
	     	    	}
	     	    	else {
	     	    		GCMIntentService.notifAction(activity, new RemoveEquipeAction(2), sport.id, match, Long.toString(match.getEquipe2().getIdCotes()), v);
	     	    	}
	     	     }
	     	});
			favorisJ2.invalidate();
		}
		else {
			favorisJ2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Requires loadView and setMatch. It can be called repeatedly, because every branch overwrites
	 * its texts and styles. State 2 gets the live styles, states of 2 or more show the elapsed
	 * time, and lower states show the start date.
	 */
	public void redrawViewEntete() {
		// A null or empty phase clears the field, so text from an earlier redraw does not remain.
		if((match.getPhaseCompetition() != null) && !match.getPhaseCompetition().equals("")) {
			phaseCompetition.setText(match.getPhaseCompetition());
		}
		else {
			phaseCompetition.setText("");
		}

		// Any state above 2 except 7 hides the match star, for example state 3 or 5. Nothing in
		// this method shows the star again.
		if (match.getEtat() > 2 && match.getEtat() != 7) {
			favoris.setVisibility(View.GONE);
		}
		
		// Stays empty when the start date is null, so a state below 2 then shows a blank time.
		String dateDebutMatch = "";
		if(match.getDebut() != null) {

			Calendar c = Calendar.getInstance();
			c.setTime(match.getDebut());
			// DAY_OF_WEEK starts at 1 and getWeekdays() leaves index 0 empty, so the value can be
			// used directly as an index. MONTH starts at 0, matching getMonths().
			int day  = c.get(Calendar.DAY_OF_WEEK);
			int month = c.get(Calendar.MONTH);
			// Day and month names follow the locale held by the app's Cache helper, not the device
			// default.
			DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
			char[] char_table = symbols.getWeekdays()[day].toCharArray();
			char_table[0] = Character.toUpperCase(char_table[0]);

			// The result is the weekday with a capital first letter, the day of the month, the
			// month name in lowercase, the year and then HH:mm, separated by single spaces.
			dateDebutMatch = new String(char_table) + " " + c.get(Calendar.DAY_OF_MONTH) + " " + symbols.getMonths()[month].toLowerCase() + " " + c.get(Calendar.YEAR)+ " " +dfHeure.format(match.getDebut());
		}

		// Sports 1, 4 and 8 share one handling path, with a single final score and optional extra
		// score lines.
		if(sport.id == 1 || sport.id == 4 || sport.id == 8) {

			if (match.getEtat() >= 2) {
				temps.setText(match.getTempsEcoule());
				if (match.getEtat() == 2) {
					temps.setTextAppearance(context, R.style.tempsLive);
				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
				}
			}
			else {
				temps.setText(dateDebutMatch);
		    	temps.setTextAppearance(context, R.style.tempsNormal);
			}
			// States 5 and 6 replace every '1' in the elapsed text with team 1's name and every
			// '2' with team 2's name; for example, "1" becomes the first team's name.
			if(match.getEtat() == 5 || match.getEtat() == 6) {
				temps.setText(match.getTempsEcoule().replace("1",match.getEquipe1().getNom()).replace("2",match.getEquipe2().getNom()));
			}


			// Score entries are read by position: entry 0 is the main score, and entry 1 is shown
			// in parentheses. With four or more entries, entry 2 is shown as "90'" and entry 1
			// moves to ScoreAP as "45'". With exactly five entries, entry 4 is appended to the
			// time.
			if(match.getScore() != null) {
				if (match.getScore().size() > 0) {
					scoreFinalJ1 = match.getScore().get(0).getScoreJ1();
					scoreFinalJ2 = match.getScore().get(0).getScoreJ2();
					scoreFinal.setText(scoreFinalJ1+"  -  "+scoreFinalJ2);
					// The live score style is chosen by the entry's own new-score flag, not by
					// comparing with the previous totals.
					if (match.getScore().get(0).isNouveauScore()) {
						scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive);
					}
					else {
						scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
					}
				}

				if (match.getScore().size() > 1) {
					scoreMiTemps.setText("(" + match.getScore().get(1).getScoreJ1() + " - " + match.getScore().get(1).getScoreJ2() + ")");
					scoreMiTemps.setVisibility(View.VISIBLE);
				}
				if (match.getScore().size() > 3) {
					// This overwrites the text set just above, so with four or more entries the
					// line shows entry 2 and not entry 1.
					scoreMiTemps.setText("(90' : " + match.getScore().get(2).getScoreJ1() + " - " + match.getScore().get(2).getScoreJ2() + ")");
					((TextView)findViewById(R.id.ScoreAP)).setText("(45' : " + match.getScore().get(1).getScoreJ1() + " - " + match.getScore().get(1).getScoreJ2() + ")");
					scoreMiTemps.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.ScoreAP)).setVisibility(View.VISIBLE);


				}
				if (match.getScore().size() == 5) {
					// For example, with entry 4 at 4-3 the time reads "<elapsed>  (4 - 3)", with
					// two spaces because two separators are concatenated.
					temps.setText(match.getTempsEcoule() + " " + " (" + match.getScore().get(match.getScore().size() - 1).getScoreJ1() + " - " + match.getScore().get(match.getScore().size() - 1).getScoreJ2() + ")");
				}
			}
				

			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe2().getNom()));
			champs.setText(match.getLibelleChampionnat());
		
    	}
		else if(sport.id == 2) {
			// Surface 1 and 2 have their own backgrounds; any other value, including 0, falls back
			// to tennis_bg_0.
			switch(match.getSurface()) {
	 			case 1: surface.setBackgroundResource(R.drawable.tennis_bg_1);
	 				break;
	 			case 2: surface.setBackgroundResource(R.drawable.tennis_bg_2);
	 				break;
	 			default: surface.setBackgroundResource(R.drawable.tennis_bg_0);
	 				break;
	 		} 		


			// Doubles names are split on "/": "A/B" shows A on the first line and B on
			// NomEquipe1J2. A name without "/" leaves the second line empty. Team stars and logos
			// are removed in doubles.
			if(match.isDoubleMatch()) {
				String j1Equipe1 = match.getEquipe1().getNom().split("/")[0];
				String j2Equipe1 = "";
				// Checking the split length avoids reading index 1 when the name holds only one
				// player.
				if(match.getEquipe1().getNom().split("/").length > 1) {
				 j2Equipe1 = match.getEquipe1().getNom().split("/")[1];			
				}
				
				String j1Equipe2 = match.getEquipe2().getNom().split("/")[0];
				String j2Equipe2 = "";
				if(match.getEquipe2().getNom().split("/").length > 1) {
					 j2Equipe2 = match.getEquipe2().getNom().split("/")[1];
				}
			
				equipe1Text.setText(j1Equipe1);
				((TextView)findViewById(R.id.NomEquipe1J2)).setText(j2Equipe1);
    			equipe2Text.setText(j1Equipe2);
				((TextView)findViewById(R.id.NomEquipe2J2)).setText(j2Equipe2);
				equipe1TextTab.setText(match.getEquipe1().getNom());
				equipe2TextTab.setText(match.getEquipe2().getNom());
				favorisJ1.setVisibility(View.GONE);
				favorisJ2.setVisibility(View.GONE);
				logoEquipe1.setVisibility(View.GONE);
				logoEquipe2.setVisibility(View.GONE);
			}
			else {
				equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe1().getNom()));
				equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe2().getNom()));
			}
			
			// The tab labels always show the unsplit names, also for doubles.
			equipe2TextTab.setText(match.getEquipe2().getNom());
			equipe1TextTab.setText(match.getEquipe1().getNom());
			champs.setText(match.getLibelleChampionnat());
			if(match.isDoubleMatch()) {
				logoEquipe1.setBackgroundResource(R.drawable.vide);
				logoEquipe2.setBackgroundResource(R.drawable.vide);
			}
			// The previous totals are saved before the set count is rebuilt from zero, so the
			// change check at the end can compare them.
			int ancienScoreJ1 = scoreFinalJ1;
			int ancienScoreJ2 = scoreFinalJ2;
			scoreFinalJ1 = 0;
			scoreFinalJ2 = 0;
			if(match.getScore() != null && match.getScore().size() > 0) { 
				
				// a set only counts towards the final score once a later set exists or the match is not live
				if(match.getScore().size() >= 1) {	      		
		      		scoreJ1S1.setText(""+match.getScore().get(0).getScoreJ1());
		      		scoreJ2S1.setText(""+match.getScore().get(0).getScoreJ2());
		      		// Because && binds tighter than ||, a set counts when a later entry exists or
		      		// when the state is neither 7 nor 2. For example, a live match (state 2) with
		      		// one entry at 4-3 shows 4 and 3 but keeps the total at 0 - 0. Only J1 > J2 is
		      		// tested, so an equal set counts for player 2.
		      		if(match.getScore().size() > 1 || match.getEtat() != 7 && match.getEtat() != 2) {
			      		if(match.getScore().get(0).getScoreJ1() > match.getScore().get(0).getScoreJ2()) {
			      			scoreFinalJ1++;
			      			scoreJ1S1.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
			      		else {
				      		scoreFinalJ2++;
				      		scoreJ2S1.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
		      		}

	      		}
	      		if(match.getScore().size() >= 2) {   		
	      			scoreJ1S2.setText(""+match.getScore().get(1).getScoreJ1());
	      			scoreJ2S2.setText(""+match.getScore().get(1).getScoreJ2());
	      			if(match.getScore().size() > 2 || match.getEtat() != 7 && match.getEtat() != 2) {
	      				if(match.getScore().get(1).getScoreJ1() > match.getScore().get(1).getScoreJ2()) {
		      				scoreFinalJ1++;
		      				scoreJ1S2.setTextAppearance(context, R.style.textVainqueurSet);
		      			}
			      		else {
				      		scoreFinalJ2++;
				      		scoreJ2S2.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
	      			}
	      		}
	      		if(match.getScore().size() >= 3) {     		
	      			scoreJ1S3.setText(""+match.getScore().get(2).getScoreJ1());
	      			scoreJ2S3.setText(""+match.getScore().get(2).getScoreJ2());
	      			if(match.getScore().size() > 3 || match.getEtat() != 7 && match.getEtat() != 2) {
			      		if(match.getScore().get(2).getScoreJ1() > match.getScore().get(2).getScoreJ2()) {
			      			scoreFinalJ1++;
			      			scoreJ1S3.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
			      		else {
				      		scoreFinalJ2++;
				      		scoreJ2S3.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
	      			}
	      		}
	      		if(match.getScore().size() >= 4) {	      			
		      		scoreJ1S4.setText(""+match.getScore().get(3).getScoreJ1());
		      		scoreJ2S4.setText(""+match.getScore().get(3).getScoreJ2());
		      		if(match.getScore().size() > 4 || match.getEtat() != 7 && match.getEtat() != 2) {
			      		if(match.getScore().get(3).getScoreJ1() > match.getScore().get(3).getScoreJ2()) {
			      			scoreFinalJ1++;
			      			scoreJ1S4.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
			      		else {
				      		scoreFinalJ2++;
				      		scoreJ2S4.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
		      		}
	      		}
	      		if(match.getScore().size() >= 5) {	      			
		      		scoreJ1S5.setText(""+match.getScore().get(4).getScoreJ1());
		      		scoreJ2S5.setText(""+match.getScore().get(4).getScoreJ2());  		   			
		      		if(match.getScore().size() > 5 || match.getEtat() != 7 && match.getEtat() != 2) {
			      		if(match.getScore().get(4).getScoreJ1() > match.getScore().get(4).getScoreJ2()) {
			      			scoreFinalJ1++;
			      			scoreJ1S5.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
			      		else {
				      		scoreFinalJ2++;
				      		scoreJ2S5.setTextAppearance(context, R.style.textVainqueurSet);
			      		}
		      		}
	      		}

	      		// For example, a match in state 3 with sets 6-4, 3-6 and 6-2 shows "2 - 1", and
	      		// each winning cell gets textVainqueurSet.
	      		scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
    			// The green style needs state 2 and a total that differs from the previous redraw;
    			// the first redraw compares with the initial 0 - 0.
    			if (((match.getEtat() == 2) && (ancienScoreJ1 != scoreFinalJ1 || scoreFinalJ2 != ancienScoreJ2 ))) {
    				scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchTennisVert);
    			}
    			else {
    				scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchTennis);
    			}
			} 						
			// State 5 uses the same '1'/'2' name substitution as the other sports; state 6 takes
			// the next branch and shows the raw elapsed text.
			if (match.getEtat() == 5) {
				temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
	    		((RelativeLayout)findViewById(R.id.sets)).setVisibility(View.VISIBLE);
			}
			else if(match.getEtat() >= 2) {
	    		((RelativeLayout)findViewById(R.id.sets)).setVisibility(View.VISIBLE);				
				temps.setText(match.getTempsEcoule());
				if (match.getEtat() == 2) {
					temps.setTextAppearance(context, R.style.tempsLive);
				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
				}
			}	
			else {
	    		((RelativeLayout)findViewById(R.id.sets)).setVisibility(View.GONE);				
				temps.setTextAppearance(context, R.style.tempsNormal);
				temps.setText(dateDebutMatch);
			}
		// Serve is updated only while the state is 2. A serve of 0 hides both markers, 1 shows
		// player 1 and 2 shows player 2; any other value leaves them as they were.
		if (match.getEtat() == 2) {
			switch (match.getService()) {
				case 0: serviceJ1.setVisibility(View.INVISIBLE);
				serviceJ2.setVisibility(View.INVISIBLE);
				break;
				case 1: serviceJ2.setVisibility(View.INVISIBLE);
				serviceJ1.setVisibility(View.VISIBLE);
				break;
				case 2: serviceJ1.setVisibility(View.INVISIBLE);
				serviceJ2.setVisibility(View.VISIBLE);
				break;
			}

		}
		}
		else if(sport.id == 3) {	
    		((TextView)findViewById(R.id.Quarter1Header)).setText("");
    		((TextView)findViewById(R.id.Quarter2Header)).setText("");
    		((TextView)findViewById(R.id.Quarter3Header)).setText("");
    		((TextView)findViewById(R.id.Quarter4Header)).setText("");
    		((TextView)findViewById(R.id.Quarter5Header)).setText("");
    		((TextView)findViewById(R.id.Quarter6Header)).setText("");
    		((TextView)findViewById(R.id.Quarter7Header)).setText("");
			
    		
			// All seven headers are cleared first and then filled as entries exist. Entries 0–3
			// are quarters and entry 4 goes in the PR column. Header columns shift: column 3 holds
			// the half-time sum (mt) and Q3 moves to column 4.
			if(match.getScore() != null && match.getScore().size() > 0) {
				int scoreMiTempsJ1 = 0;
				int scoreMiTempsJ2 = 0;
				int ancienScoreJ1 = scoreFinalJ1;
				int ancienScoreJ2 = scoreFinalJ2;	
				
				// The total is rebuilt step by step, and each larger block overwrites it. For
				// example, quarters 20-18, 25-22, 19-21 and 24-20 give a half-time of 45-40 and a
				// total of 88-81.
				if(match.getScore().size() >= 1) {
		    		((TextView)findViewById(R.id.Quarter1Header)).setText("Q1");
					scoreFinalJ1 = match.getScore().get(0).getScoreJ1();
					scoreFinalJ2 = match.getScore().get(0).getScoreJ2();
		      		scoreJ1Q1.setText(""+match.getScore().get(0).getScoreJ1());
		      		scoreJ2Q1.setText(""+match.getScore().get(0).getScoreJ2());
		      	}
		    	else {
		    		((TextView)findViewById(R.id.Quarter1Header)).setText("");
		    	}
		      	if(match.getScore().size() >= 2) {
		    		((TextView)findViewById(R.id.Quarter2Header)).setText("Q2");
					scoreFinalJ1 = match.getScore().get(0).getScoreJ1()+match.getScore().get(1).getScoreJ1();
					scoreFinalJ2 = match.getScore().get(0).getScoreJ2()+match.getScore().get(1).getScoreJ2();
		      		scoreJ1Q2.setText(""+match.getScore().get(1).getScoreJ1());
		      		scoreJ2Q2.setText(""+match.getScore().get(1).getScoreJ2());
		      	}
		    	else {
		    		((TextView)findViewById(R.id.Quarter2Header)).setText("");
		    	}
		      	
		      	// The half-time column is filled only once a third entry exists, so after two
		      	// quarters their sum is shown only in the total.
		      	if(match.getScore().size() >= 3) {		  
		      		scoreMiTempsJ1 = (match.getScore().get(0).getScoreJ1()+match.getScore().get(1).getScoreJ1());
		      		scoreMiTempsJ2 = (match.getScore().get(0).getScoreJ2()+match.getScore().get(1).getScoreJ2());
		      		scoreJ1MT.setText(""+scoreMiTempsJ1);
		      		scoreJ2MT.setText(""+scoreMiTempsJ2);
		    		((TextView)findViewById(R.id.Quarter3Header)).setText(context.getString(R.string.mt));
		    		((TextView)findViewById(R.id.Quarter4Header)).setText("Q3");
					scoreFinalJ1 = scoreMiTempsJ1 + match.getScore().get(2).getScoreJ1();
					scoreFinalJ2 = scoreMiTempsJ2 + match.getScore().get(2).getScoreJ2();
		      		scoreJ1Q3.setText(""+match.getScore().get(2).getScoreJ1());
		      		scoreJ2Q3.setText(""+match.getScore().get(2).getScoreJ2());
		      	}
		    	else {
		    		((TextView)findViewById(R.id.Quarter3Header)).setText("");
		    		((TextView)findViewById(R.id.Quarter4Header)).setText("");
		    	}
		      	if(match.getScore().size() >= 4) {
					scoreFinalJ1 = match.getScore().get(2).getScoreJ1()+match.getScore().get(3).getScoreJ1()+scoreMiTempsJ1;
					scoreFinalJ2 = match.getScore().get(2).getScoreJ2()+match.getScore().get(3).getScoreJ2()+scoreMiTempsJ2;
		      		scoreJ1Q4.setText(""+match.getScore().get(3).getScoreJ1());
		      		scoreJ2Q4.setText(""+match.getScore().get(3).getScoreJ2());		      		
		    		((TextView)findViewById(R.id.Quarter5Header)).setText("Q4");		    		
			    }
		      	else {
		    		((TextView)findViewById(R.id.Quarter5Header)).setText("");
		    	}

		      	if(match.getScore().size() >= 5) {
					// With five entries, the FM column shows the sum of all five entries and PR
					// shows entry 4 alone.
					scoreFinalJ1 = match.getScore().get(2).getScoreJ1()+match.getScore().get(3).getScoreJ1()+match.getScore().get(4).getScoreJ1()+scoreMiTempsJ1;
					scoreFinalJ2 = match.getScore().get(2).getScoreJ2()+match.getScore().get(3).getScoreJ2()+match.getScore().get(4).getScoreJ2()+scoreMiTempsJ2;
		      		scoreJ1FM.setText(""+scoreFinalJ1);
		      		scoreJ2FM.setText(""+scoreFinalJ2);		      			      		
		      		scoreJ1PR.setText(""+match.getScore().get(4).getScoreJ1());
		      		scoreJ2PR.setText(""+match.getScore().get(4).getScoreJ2());
		    		((TextView)findViewById(R.id.Quarter6Header)).setText(context.getString(R.string.fm));		    		
		    		((TextView)findViewById(R.id.Quarter7Header)).setText(context.getString(R.string.pr));
		    	}
		    	else {
		    		((TextView)findViewById(R.id.Quarter6Header)).setText("");
		    		((TextView)findViewById(R.id.Quarter7Header)).setText("");
		    	}
		      	// In state 3 the FM header is shown and the totals are recomputed from zero. With
		      	// fewer than four entries both stay 0, so the score reads "0 - 0".
		      	if(match.getEtat() == 3) {
		    		((TextView)findViewById(R.id.Quarter6Header)).setText(context.getString(R.string.fm));		    		
					scoreFinalJ1 = 0;
					scoreFinalJ2 = 0;
			      	if(match.getScore().size() >= 5) {
						scoreFinalJ1 = match.getScore().get(2).getScoreJ1()+match.getScore().get(3).getScoreJ1()+match.getScore().get(4).getScoreJ1()+scoreMiTempsJ1;
						scoreFinalJ2 = match.getScore().get(2).getScoreJ2()+match.getScore().get(3).getScoreJ2()+match.getScore().get(4).getScoreJ2()+scoreMiTempsJ2;
			      		scoreJ1FM.setText(""+scoreFinalJ1);
			      		scoreJ2FM.setText(""+scoreFinalJ2);		      			      		
			      		scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
				    }
			      	else if(match.getScore().size() >= 4) {		      	
						scoreFinalJ1 = match.getScore().get(2).getScoreJ1()+match.getScore().get(3).getScoreJ1()+scoreMiTempsJ1;
						scoreFinalJ2 = match.getScore().get(2).getScoreJ2()+match.getScore().get(3).getScoreJ2()+scoreMiTempsJ2;
			      		scoreJ1FM.setText(""+scoreFinalJ1);
			      		scoreJ2FM.setText(""+scoreFinalJ2);		      			      		
				    }			      		      	
		    	}

	    		scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
    			// The live style needs state 2 and a total that changed since the previous redraw.
    			// For example, going from 45 - 40 to 47 - 40 while live highlights it.
    			if ((match.getEtat() == 2) && (ancienScoreJ1 != scoreFinalJ1 || ancienScoreJ2 != scoreFinalJ2 )) {
    				scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive);
    			}
    			else {
    				scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
    			}

				((RelativeLayout)findViewById(R.id.Quarters)).setVisibility(View.VISIBLE);
    		} 			
			else { 
	    		((RelativeLayout)findViewById(R.id.Quarters)).setVisibility(View.GONE);    		
			}
			
			
			// The series line needs both a playoff score and the isPlayoffs flag. Otherwise the
			// block is hidden and team 2's cells switch to the cellule_full background.
			if(match.getScorePlayoffs() != null && match.isPlayoffs) {
				((RelativeLayout)findViewById(R.id.Playoffs)).setVisibility(View.VISIBLE);

				((TextView)findViewById(R.id.PlayoffsText)).setText(context.getString(R.string.score_actuel_playoffs)+" : "+match.getScorePlayoffs().getScoreJ1()+" - "+match.getScorePlayoffs().getScoreJ2());
			}
			else {
				((RelativeLayout)findViewById(R.id.Playoffs)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.QuartersEquipe2)).setBackgroundResource(R.drawable.cellule_full);
				((LinearLayout)findViewById(R.id.scoreEquipe2)).setBackgroundResource(R.drawable.cellule_full);
				
			}
			
			// States 5 and 6 substitute team names for '1' and '2' in the elapsed text.
			if ((match.getEtat() == 5) || (match.getEtat() == 6)) {
				temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			}
			else if(match.getEtat() >= 2) {
				// Other states of 2 or more, except 4, show the quarter table even when the score
				// block above hid it because no entries existed.
				if(match.getEtat() != 4) {
					((RelativeLayout) findViewById(R.id.Quarters)).setVisibility(View.VISIBLE);
				}
				temps.setText(match.getTempsEcoule());
				if (match.getEtat() == 2) {
					temps.setTextAppearance(context, R.style.tempsLive);
				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
				}
			} 
			else {
	    		temps.setTextAppearance(context, R.style.tempsNormal);
	    		temps.setText(dateDebutMatch);
			} 			
			
			// The basketball layout shows each name twice: formatted by DimensionHelper in the
			// header and unchanged in the score table.
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe1().getNom()));
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe2().getNom()));
			equipe1TextTab.setText(match.getEquipe1().getNom());
			equipe2TextTab.setText(match.getEquipe2().getNom());
			champs.setText(match.getLibelleChampionnat());
								
		}

	}


	public Sport getSport() {
		return sport;
	}

	/**
	 * Must be called before loadView, which switches on sport.id to choose the layout.
	 */
	public void setSport(Sport sport) {
		this.sport = sport;
	}

}
