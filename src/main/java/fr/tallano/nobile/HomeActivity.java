package fr.tallano.nobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import fr.tallano.nobile.datas.AppDatas;
import fr.tallano.nobile.datas.CalculateData;
import fr.tallano.nobile.datas.PrefKeys;
import fr.tallano.nobile.fragments.CalculatriceFragment;
import fr.tallano.nobile.fragments.CalculatriceResultFragment;
import fr.tallano.nobile.fragments.DistributeurDetailFragment;
import fr.tallano.nobile.fragments.DistributeurFragment;
import fr.tallano.nobile.fragments.FavorisFragment;
import fr.tallano.nobile.fragments.GammeDetailFragment;
import fr.tallano.nobile.fragments.GammeFragment;
import fr.tallano.nobile.fragments.GammeSousFragment;
import fr.tallano.nobile.listeners.BackListener;
import fr.tallano.nobile.listeners.CustomDialogListener;
import fr.tallano.nobile.listeners.InfoListener;
import fr.tallano.nobile.listeners.TabBarItemSelectListener;
import fr.tallano.nobile.listeners.TitleBarListener;
import fr.tallano.nobile.location.MyLocation;
import fr.tallano.nobile.map.MapAllDistActivity;
import fr.tallano.nobile.map.MapSoloDistActivity;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.utils.AndroidLog;
import fr.tallano.nobile.utils.CustomViewPager;
import fr.tallano.nobile.views.CustomDuoDialog;
import fr.tallano.nobile.views.TabBar;
import fr.tallano.nobile.views.TitleBar;
import fr.tallano.nobile.views.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

@SuppressLint("CommitPrefEdits")
public class HomeActivity extends FragmentActivity implements TabBarItemSelectListener ,
		InfoListener ,BackListener ,TitleBarListener
        ,CalculatriceFragment.CalculatriceListener ,CalculatriceResultFragment.CalculatriceResultListener
        ,FavorisFragment.FavorisListener,GammeFragment.GammeListener,GammeSousFragment.SousGammeListener
		, MapSoloDistActivity.DistributeurDetailListener {

	/**
	 * Custom views
	 */
	TitleBar titleBar;
	TopBar topBar;
	CustomViewPager 	  vPager;
	TabBar     tabBar;
	
	ContentViewAdapter pageAdapter;// Adapter qui gère la view pager
	
	/**
	 * Pile d'affichage contenant les position d'affichage:
	 * 	- une pile par onglet
	 *  - etat initial: add(Index_onglet)
	 */
	HashMap<Integer, Stack<Integer> > traceMap;

	CustomDuoDialog closeDialog;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_home);
                
                
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
        	@Override
        	public void gotLocation(Location location){
        		// Null fixes are ignored, so the last known position and the map's update flag
        		// stay as they were.
        		if (location != null) {
        			AndroidLog.log(location.getLongitude()+","+location.getLatitude());
        			MapAllDistActivity.hasUpdate = true;
        			AppDatas.userLocation = location;
        		}
        	}
        };
        MyLocation myLocation = new MyLocation();
        myLocation.getLocation(this, locationResult);
		
		// The info page opens above this activity while setup below still runs. The flag is
		// cleared with a synchronous commit, so it is written before onCreate goes on.
		if (isFirstUse()) {
			// Lance activity d'infos
			openInfoPage();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor pe = prefs.edit();
            pe.putBoolean(PrefKeys.isFirstUse, false);
            pe.commit();
		} 
		
		
		/**
		 * User interface creation
		 */
		topBar = (TopBar) findViewById(R.id.page_home_topbar);
		topBar.setInfoListener(this);
		topBar.setBackListener(this);

		tabBar = (TabBar) findViewById(R.id.page_home_tabbar);
		tabBar.setTabitemSelectedListener(this);

		titleBar = (TitleBar) findViewById(R.id.page_home_titlebar);
		titleBar.setTitleBarListener(this);
		
		vPager = (CustomViewPager) findViewById(R.id.page_home_vPager);
		vPager.setBackgroundColor(Color.TRANSPARENT);
		// With 8 pages and a limit of 8, every page stays attached. The casts on getFragment
		// results further down depend on pages already being built.
		vPager.setOffscreenPageLimit(8);// Precharge toutes les pages
		initViewPages();
		
		// Initialisation de la traceMap
		traceMap = new HashMap<Integer, Stack<Integer> >();
	    // Selection du premier onglet
		tabbarSelectedAtIndex(0);
		
		/**
		 * Creation de la boite a dialogue pour l'appli
		 */
	    CustomDialogListener closeListener = new CustomDialogListener() {
			
			@Override
			public void okButtonClicked(String title) {
				finish();
			}
		};
		closeDialog = new CustomDuoDialog(this, getString(R.string.msg_quit), closeListener);
	}
	
	/**
	 * The back key is routed through the trace stacks and never finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
		backButtonClicked();
	}
	
	/**
	 * @return <b>true</b> si il s'agit de la premiere utilisation de l'appli, <b>false</b> sinon
	 */
	private boolean isFirstUse() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(PrefKeys.isFirstUse, true);
	}
	
	/**
	 * Initialisation du ViewPager initial associe aux onglets 
	 */
	private void initViewPages() {
        
        pageAdapter = new ContentViewAdapter(getSupportFragmentManager());
        
        vPager.setPagingEnabled(false);
        vPager.setAdapter(pageAdapter);
        
	}
	
	/**
	 * Permet de redessiner la TopBar selon l'onglet i
	 * @param onglet (int) index d'onglet
	 */
	private void refreshTopBar(int onglet) {
		// Tab roots (0 to 3) hide the back button, and detail pages (4 to 7) show it.
		switch (onglet) {
			case 0:
				// Onglet calculatrice
				topBar.setImageAndBandeau(R.drawable.navigation_bar_calculatrice, R.color.orange);
				topBar.setBackState(false);
				break;
			case 1:
				// Onglet gamme
				topBar.setImageAndBandeau(R.drawable.navigation_bar_gamme, R.color.orange);
				topBar.setBackState(false);
				break;
			case 2:
				// Onglet favoris
				topBar.setImageAndBandeau(R.drawable.navigation_bar_calculatrice, R.color.orange);
				topBar.setBackState(false);
				break;
			case 3:
				// Onglet distributeurs
				topBar.setImageAndBandeau(R.drawable.navigation_bar_gamme, R.color.orange);
				topBar.setBackState(false);
				break;
			case 4:
				// Resultat calculatrice
				topBar.setImageAndBandeau(R.drawable.navigation_bar_calculatrice, R.color.orange);
				topBar.setBackState(true);
				break;
			case 5:
			case 6:
				// Details produits et sous gamme
				topBar.setImageAndBandeau(R.drawable.navigation_bar_gamme, R.color.orange);
				topBar.setBackState(true);
				break;
			case 7:
				// Detail distributeur
				topBar.setImageAndBandeau(R.drawable.navigation_bar_gamme, R.color.orange);
				topBar.setBackState(true);
				break;
		}
	}

	/**
	 * Permet de redessiner la TitleBar selon l'onglet i
	 * @param onglet (int) index d'onglet
	 */
	public void refreshTitleBar(int onglet) {
		String str;
		switch (onglet) {
			case 0:
				titleBar.setTitleAndIcons(getString(R.string.cal_title), View.GONE, getResources().getColor(R.color.rose_tab));
				break;
			case 1:
				titleBar.setTitleAndIcons(getString(R.string.gam_title), View.GONE, getResources().getColor(R.color.orange_tab));
				break;
			case 2:
				titleBar.setTitleAndIcons(getString(R.string.fav_title), View.GONE, getResources().getColor(R.color.rose_tab));
				break;
			case 3:
				titleBar.setTitleAndIcons(getString(R.string.dis_title), View.GONE, getResources().getColor(R.color.green_tab));
				break;
			case 4:
				titleBar.setTitleAndIcons(getString(R.string.resulat), View.GONE, getResources().getColor(R.color.rose_tab));
				break;
			case 5:
				// getFragment returns null until the pager has instantiated that position, so this cast
				// and the call after it need page 5 to exist.
				GammeSousFragment fragSousGamme = (GammeSousFragment) pageAdapter.getFragment(5);
				str = fragSousGamme.getTitle();
				// Sub-range colour follows the parent range: positions 0 and 1 are orange, any
				// other is pink. The product detail below uses the same rule.
				if (GammeSousFragment.parentPosition == 0 || GammeSousFragment.parentPosition == 1) {
					titleBar.setTitleAndIcons(str, View.GONE, getResources().getColor(R.color.orange_tab));
					
				} else {
					titleBar.setTitleAndIcons(str, View.GONE, getResources().getColor(R.color.rose_tab));
				}
				break;
			case 6:
				GammeDetailFragment fragDetailGamme = (GammeDetailFragment) pageAdapter.getFragment(6);
				str = fragDetailGamme.getTitle();	// retourne le nom du produit sous la forme "Nom de produit [24M]", ou simplement "Nom de produit"
				int titleColor;
				if (GammeSousFragment.parentPosition == 0 || GammeSousFragment.parentPosition == 1) {
					titleColor = R.color.orange_tab;
				} else {
					titleColor = R.color.rose_tab;
				}
				// The tag counts only after the first character (index > 0). replace removes every
				// occurrence and leaves the space before it: "Nom de produit [24M]" becomes "Nom
				// de produit " with the 24M icon.
				if (str.indexOf("[24M]") > 0) {
					str = str.replace("[24M]", "");
					titleBar.setTitleAndIcons(str, getResources().getDrawable(R.drawable.ic_24m2), View.GONE, getResources().getColor(titleColor));
				} else {
					titleBar.setTitleAndIcons(str, View.GONE, getResources().getColor(titleColor));
				}
				break;
			case 7:
				DistributeurDetailFragment fragDetailDist = (DistributeurDetailFragment) pageAdapter.getFragment(7);
				str =((MapSoloDistActivity)fragDetailDist.getHostedActivity()).getFragTitle();
				titleBar.setTitleAndIcons(str, View.VISIBLE, getResources().getColor(R.color.green_tab));
				break;
		}
	}

	/**
	 * Permet de redessiner la TabBar selon l'onglet i
	 * @param index (int) index d'onglet
	 */
	private void refreshTabBar(int index) {
		// Pages 4 to 7 highlight their parent tab: 4 maps to tab 0, 5 and 6 to tab 1, and 7 to tab
		// 3.
		switch (index) {
			case 0:	// Calculatrice
			case 4:	// Resultat
				tabBar.setCurrentSelectedTab(0);
				break;
			case 1:	// Gamme
			case 5:	// SousGamme
			case 6:	// Detail Produit
				tabBar.setCurrentSelectedTab(1);
				break;
			case 2:	// Favoris
				tabBar.setCurrentSelectedTab(2);
				break;
			case 3:	// Distributeurs
			case 7:	// Detail Distributeur
				tabBar.setCurrentSelectedTab(3);
				break;
		}
	}
	
	/**
	 * Affichage de la vPager a l'onglet specifie
	 * @param index (int) index d'onglet
	 */
	public void setSelectedTab(int index) {
		vPager.setCurrentItem(index, false);
		switch (index) {
			// Favourites are reloaded every time the tab is shown, so entries saved from other
			// pages appear.
			case 2:
				FavorisFragment fragFav = (FavorisFragment) pageAdapter.getFragment(2);
				fragFav.updateContent();
				break;
		}
              
		refreshAffichage(index);
	}
	
	
	/**
	 * Fonction permettant de remettre a jour toutes les vues.
	 * Doit etre appelee si le resume() n'est pas reappele lors d'une transition vers une autre page.
	 */
	public void refreshAffichage(int index) {
		refreshTopBar(index);	// Permet de redessiner la TopBar selon l'onglet i
		refreshTabBar(index);	// Permet de redessiner la TabBar selon l'onglet i
		refreshTitleBar(index);	// Permet de redessiner la TitleBar selon l'onglet i
	}
	

        
    //*******************************************************************************************//
    //*************************** IMPLEMENTATION DES LISTENERS **********************************//
    
    
    /**************************************************************************************/
    /***************** IMPLEMENTATION DE L'INFOLISTENER depuis la TopBar ******************/

    @Override
    public void openInfoPage() {
    	/******* Lance l'activity de la page d'info *******/
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }
    
    
    /**************************************************************************************/
    /*************** IMPLEMENTATION DU BACKLISTENER depuis la TopBar **********************/
    
    @Override
    public void backButtonClicked() {
    	// The stack is chosen by the tab the TabBar shows, which refreshTabBar keeps in step with
    	// the page; detail pages 4 to 7 map back to their parent tab, so Back pops the right
    	// stack.
    	int cur = tabBar.getCurrentSelectedTab();
    	Stack<Integer> stack = traceMap.get(cur);
    	
    	// Only the tab's own index is left, so Back asks whether to quit instead of changing page.
    	// The app is closed only from this dialog.
    	if (stack.size() == 1) {
    		closeDialog.show();
    	} else {
    		// The top is the page on screen; after popping it, the new top is the page to go back
    		// to. For example, tab 1, then a sub-range, then a product gives [1, 5, 6], and Back
    		// shows 5.
    		stack.pop();
    		int last = stack.lastElement();
    		
    		vPager.setCurrentItem(last, false);
    		refreshAffichage(last);
    		
    		// Pages 1 and 3 are reloaded on return because they are not rebuilt when a detail page
    		// is left.
    		if (last == 1) {
    			GammeFragment frag = (GammeFragment) pageAdapter.getItem(cur);
    			frag.updateContent();
    		} else if (last == 3) {
    			DistributeurFragment frag = (DistributeurFragment) pageAdapter.getItem(3);
    			MapAllDistActivity mapAllDistActivity = (MapAllDistActivity) frag.getHostedActivity();
    			mapAllDistActivity.updateContent();
    		}
    	}

    }
    
    @Override
    public void showLeftView(){
    	// Arrows act only while the distributor detail page (7) is shown.
    	if (vPager.getCurrentItem() == 7) {
    		final DistributeurDetailFragment frag = (DistributeurDetailFragment) pageAdapter.getItem(7);
    		((MapSoloDistActivity)frag.getHostedActivity()).showLeftDistributeur();
    	}
    }

    @Override
	public void showRightView(){
    	if (vPager.getCurrentItem() == 7) {
    		final DistributeurDetailFragment frag = (DistributeurDetailFragment) pageAdapter.getItem(7);
    		((MapSoloDistActivity)frag.getHostedActivity()).showRightDistributeur();
    	}
    }
    
    
    /************************************************************************************
     ***************** IMPLEMENTATION DE LA NOUVELLE TABBAR *****************************/
       
    @Override
    public void tabbarSelectedAtIndex(int onglet) {
    	// A null stack means the tab has never been opened. Otherwise the tab reopens on the
    	// deepest page it last showed, not on its root.
    	Stack<Integer> stack = traceMap.get(onglet);
    	if (stack == null) {
    		// CAS 1: onglet non existant => 1ere initialisation => on le rajoute a la map
    		stack = new Stack<Integer>();
    		stack.add(onglet);
    		traceMap.put(onglet, stack);
    		setSelectedTab(onglet);// Lance la nouvelle page representee par l'onglet
    		
    	} else {
    		// CAS 2: onglet existant => on recupere le dernier element
    		int last = stack.lastElement();
    		vPager.setCurrentItem(last, false);
			setSelectedTab(last);// Lance la nouvelle page representee par l'onglet
    	}
    	
    	// The map and range pages are reloaded every time their tab is chosen, even when a deeper
    	// page is shown.
    	if (onglet == 3) {
    		MapAllDistActivity mapAllDistActivity = 
    				(MapAllDistActivity) ((DistributeurFragment) pageAdapter.getItem(onglet)).getHostedActivity();
		 	mapAllDistActivity.updateContent();
    	} else if (onglet == 1) {
    		GammeFragment frag = (GammeFragment) pageAdapter.getItem(onglet);
    		frag.updateContent();
    	}
    	
    }
    
    
    /*************************************************************************/
    /*****************  OUVERTURE DE LA PAGE RESULTAT ************************/

	@Override
	public void openResultPage(CalculateData data) {
		// Each page opened here is pushed on its parent tab's stack, so Back returns to the page
		// below it.
		Stack<Integer> traceStack = traceMap.get(0);
		traceStack.add(4);
		vPager.setCurrentItem(4, false);
		CalculatriceResultFragment frag = (CalculatriceResultFragment) pageAdapter.getItem(4);
		frag.updateContent(data);
		refreshAffichage(4);
	}
	
		/*************************************************************************/
	    /*****************  RETOUR CALCULATRICE / DISTRIBUTEURS ******************/

		@Override
		public void showCalculatrice() {
			// Retourne a la calculatrice
			traceMap.get(0).remove(1);
			vPager.setCurrentItem(0, false);
			refreshAffichage(0);
		}

		@Override
		public void showDistributeur() {
			tabbarSelectedAtIndex(3);
		}
	    
	    /*************************************************************************/
	    /**************  CALCULATRICE DEPUIS LES FAVORIS *************************/
		
		@Override
		public void showFavCalculatrice(CalculateData data) {
			// Dropping tab 0's stack makes tabbarSelectedAtIndex rebuild it as [0], so any open
			// result page is discarded before the saved data is loaded.
			traceMap.remove(0);
			tabbarSelectedAtIndex(0);
			CalculatriceFragment frag = (CalculatriceFragment) pageAdapter.getItem(0);
			frag.updateContent(data);
		}
		
	    /*************************************************************************/
	    /****************  OUVERTURE DU DETAIL PRODUIT ***************************/
		
		@Override
		public void showProduct(Product product) {
			Stack<Integer> traceStack = traceMap.get(1);
			traceStack.add(6);
			vPager.setCurrentItem(6, false);
			GammeDetailFragment frag = (GammeDetailFragment) pageAdapter.getItem(6);
			frag.updateContent(product);
			refreshAffichage(6);
		}
		
		/*************************************************************************/
	    /**************  OUVERTURE DE LA SOUS GAMME ******************************/

		@Override
		public void showProducts(ArrayList<Product> products, int gPosition) {
			Stack<Integer> traceStack = traceMap.get(1);
			traceStack.add(5);
			vPager.setCurrentItem(5, false);
			GammeSousFragment frag = (GammeSousFragment) pageAdapter.getItem(5);
			frag.updateContent(products, gPosition);
			refreshAffichage(5);	
		}
	    
	    /*************************************************************************/
	    /*****************  OUVERTURE DE LA PAGE DETAIL DISTRIBUTEUR ***********/
		public void openDistPage(int index) {
			Stack<Integer> traceStack = traceMap.get(3);
			traceStack.add(7);
			vPager.setCurrentItem(7, false);
			DistributeurDetailFragment frag = (DistributeurDetailFragment) pageAdapter.getItem(7);
			((MapSoloDistActivity)frag.getHostedActivity()).updateContent(index);
			refreshAffichage(7);
		}

		/**
		 * Only the title changes when another distributor is shown, so the other bars are not
		 * redrawn.
		 */
		@Override
		public void nextDistributeurShowed() {
			// Met a jour le titre avec le distributeur affiche
			refreshTitleBar(7);
		}
		
		/**
		 * Gestion de l'adapter d'ecran 
		 */
		public class ContentViewAdapter extends FragmentStatePagerAdapter {
                    /**
                     * Fragments are cached by position, and getItem returns the cached one when
                     * present. instantiateItem also caches the fragments that the pager restores
                     * after a recreation, without calling getItem. The activity's calls and the
                     * pager therefore share one instance per position. Positions outside 0 to 7
                     * store null.
                     */
                    private Map<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();
                    FragmentManager fManager;
                
                    public ContentViewAdapter(FragmentManager fm) {
                        super(fm);
                        fManager = fm;
                    }
                    
				
                    @Override 
                    public Fragment getItem(int position) {
                        Fragment frag = getFragment(position);
                        if (frag == null) {
                                switch (position) {
                                        case 0:
                                                frag = new CalculatriceFragment();
                                                break;
                                        case 1:
                                                frag = new GammeFragment();
                                                break;
                                        case 2:
                                                frag = new FavorisFragment();
                                                break;
                                        case 3:
                                                frag = new DistributeurFragment();
                                                break;
                                        case 4:
                                                frag = new CalculatriceResultFragment();
                                                break;
                                        case 5:
                                                frag = new GammeSousFragment();
                                                break;
                                        case 6:
                                                frag  = new GammeDetailFragment();
                                                break;
                                        case 7:
                                                frag  = new DistributeurDetailFragment();
                                                break;
                                } 
                                mPageReferenceMap.put(position, frag);
                        }
                        return frag;
                    }
                
                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        Fragment frag = (Fragment) super.instantiateItem(container, position);
                        mPageReferenceMap.put(position, frag);
                        return frag;
                    }

                    @Override 
                    public int getCount() {
                        // This count must match the cases in getItem and the offscreen page limit
                        // set in onCreate.
                        return 8;
                    }
                
                    public Fragment getFragment(int key) {
                        return mPageReferenceMap.get(key);
                    }
		}

}
