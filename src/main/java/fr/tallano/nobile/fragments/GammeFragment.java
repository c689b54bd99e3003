/*
 * Lists product ranges from the static arrGammes as an expandable list, with each range as a group
 * and its sub-ranges as children. Clicks are reported to the hosting activity through
 * GammeListener.showProducts, along with the product list and the range's position. Downstream
 * fragments use that position to pick orange or rose colours. The adapter is created in
 * onCreateView and reads arrGammes on every call, so after that list changes, updateContent
 * refreshes the rows and collapses all groups. onAttach must succeed before any click, since both
 * listeners call mListener.
 */
package fr.tallano.nobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.objects.Gamme;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.objects.SubGamme;
import fr.tallano.nobile.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment de la liste des gammes
 *
 */
@SuppressLint("ParserError")
public class GammeFragment extends Fragment {

	View mContentView;
	/**
	 * Shared static range list, read by the adapter and by both click listeners. Group positions
	 * in the expandable list are indexes into it.
	 */
	public static ArrayList<Gamme> arrGammes = new ArrayList<Gamme>();
	
	ExpandableListView list;
	ExpandableListAdapter adapter;
	
	GammeListener mListener;


	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);        
		try{
			// The hosting activity must implement GammeListener; otherwise attaching fails with a
			// ClassCastException.
			mListener = (GammeListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener!");
		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		mContentView = inflater.inflate(R.layout.frag_gamme, null);	
		
		list = (ExpandableListView)mContentView.findViewById(R.id.frag_gamme_exlist);
		
		list.setOnChildClickListener(childListener);
		list.setOnGroupClickListener(groupListener);
		
		// The adapter and listeners are set up here, so updateContent may only be called once the
		// view exists.
		adapter = new ExpandableListAdapter(getActivity());
		list.setAdapter(adapter);
		return mContentView;
	}
	
	/**
	 * Met à jour la liste
	 */
	public void updateContent() {						
		// The notify comes first so that the group count used by closeOpenViews matches the new
		// data.
		adapter.notifyDataSetChanged();
		closeOpenViews();
	}
	
	/**
	 * Ferme les cellules
	 */
	private void closeOpenViews() {
		int count = adapter.getGroupCount();	
		for(int i=0;i<count;i++) {
			list.collapseGroup(i);
		}
	}
	
	/**
	 * Listener des lignes rangées
	 */
	ExpandableListView.OnChildClickListener childListener = new ExpandableListView.OnChildClickListener(){
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// On récupère le la sous-gamme choisie, et la liste de ses produits
			Gamme gamme = arrGammes.get(groupPosition);
			// The child position indexes the range's sub-range list, matching getChild.
			final SubGamme sub = gamme.getArrSubCategories().get(childPosition);
			// On notifie le click sur une SousGamme, pour ouvrir une nouvelle fragment avec la liste des produits.
			mListener.showProducts(sub.getArrProducts(), groupPosition);
			return true;
		}
	};
	
	/**
	 * Listener des lignes rangées
	 */
	ExpandableListView.OnGroupClickListener groupListener = new ExpandableListView.OnGroupClickListener(){
		@Override
		public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
			boolean clickHandled = false;
			// A range with its own product list opens that list directly and consumes the click,
			// so the group does not expand. For any other range, returning false lets the list
			// expand it to show its sub-ranges.
			if (arrGammes.get(groupPosition).getArrProducts() != null) {
				mListener.showProducts(arrGammes.get(groupPosition).getArrProducts(), groupPosition);
				clickHandled = true;
			}
			return clickHandled;
		}
	};
	
	/**
	 * Adapter pour la liste des gammes
	 *
	 */
	private class ExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;
		
		public ExpandableListAdapter(Context ctx) {
			this.context = ctx;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
	    public Object getChild(int groupPosition, int childPosition) {
	        // Children are SubGamme objects taken from the range's sub-range list, cast back in
	        // getChildView.
	        return arrGammes.get(groupPosition).getArrSubCategories().get(childPosition);
	    }

		@Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }

		@Override
	    public View getChildView(final int groupPosition, final int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	        final SubGamme child = (SubGamme) getChild(groupPosition, childPosition);
	        
	        ChildViewHolder holder;
	    	if (convertView == null) {
	    		holder = new ChildViewHolder();
	    		convertView = inflater.inflate(R.layout.cell_subgamme, null);
	    		holder.image = (ImageView) convertView.findViewById(R.id.cell_subgamme_icon);
	    		holder.arrow = (ImageView) convertView.findViewById(R.id.cell_subgamme_arrow);
	    		holder.text = (TextView) convertView.findViewById(R.id.cell_subgamme_title);
	    		AndroidUtils.setTextFontTypeface(getActivity(), holder.text, "universltstdlight.ttf");
	    		holder.subText = (TextView) convertView.findViewById(R.id.cell_subgamme_subtitle);
	    		AndroidUtils.setTextFontTypeface(getActivity(), holder.subText, "universltstdlight.ttf");
	    		holder.separator =  convertView.findViewById(R.id.cell_subgamme_seperator);
	    		holder.left =  convertView.findViewById(R.id.cell_subgamme_left);
	    		convertView.setTag(holder);
            }else{
            	holder = (ChildViewHolder) convertView.getTag();
            }
	    	
	    	// A null image clears the recycled row's previous drawable. Image files are looked up
	    	// under their lower-cased name in the app's private files directory.
	    	String imageTree = child.getImage();
			if(imageTree!=null){						
				File filePath = getActivity().getFileStreamPath(imageTree.toLowerCase());		
				holder.image.setImageDrawable(Drawable.createFromPath(filePath.getAbsolutePath()));
			} else {
				holder.image.setImageDrawable(null);
			}
			
			// The arrow image uses the same lower-cased file lookup. A null name clears it, so a
			// recycled row shows no leftover arrow.
			String imageArrow = child.getArrow();
			if(imageArrow!=null){						
				File filePath = getActivity().getFileStreamPath(imageArrow.toLowerCase());		
				holder.arrow.setImageDrawable(Drawable.createFromPath(filePath.getAbsolutePath()));
			} else {
				holder.arrow.setImageDrawable(null);
			}
			
			holder.text.setText(child.getName());
			// The sub-range's colour is used for the title text, the separator and the left band
			// alike.
			holder.text.setTextColor(child.getColor());
			
			holder.subText.setText(child.getDescription());

	        holder.separator.setBackgroundColor(child.getColor());
	        holder.left.setBackgroundColor(child.getColor());
	        return convertView;
	    }

		@Override
	    public int getChildrenCount(int groupPosition) {
	        // A range with no sub-range list reports zero children, so expanding it shows nothing.
	        return (arrGammes.get(groupPosition).getArrSubCategories()==null ? 0 : arrGammes.get(groupPosition).getArrSubCategories().size());
	    }

		@Override
	    public Object getGroup(int groupPosition) {
	        return arrGammes.get(groupPosition);
	    }

		@Override
	    public int getGroupCount() {
	        return arrGammes.size();
	    }

		@Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

		@Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	        final Gamme group = (Gamme) getGroup(groupPosition);

	        GroupViewHolder holder;
	    	if (convertView == null) {
	    		holder = new GroupViewHolder();
	    		convertView = inflater.inflate(R.layout.cell_gamme, null);
	    		holder.image = (ImageView) convertView.findViewById(R.id.cell_gamme_icon);
	    		holder.text = (TextView) convertView.findViewById(R.id.cell_gamme_title);
	    		AndroidUtils.setTextFontTypeface(getActivity(), holder.text, "universltstdlight.ttf");
	    		holder.subText = (TextView) convertView.findViewById(R.id.cell_gamme_subtitle);
	    		AndroidUtils.setTextFontTypeface(getActivity(), holder.subText, "universltstdlight.ttf");
	    		holder.arrow = (ImageView) convertView.findViewById(R.id.cell_gamme_arrow);  
	    		convertView.setTag(holder);
            }else{
            	holder = (GroupViewHolder) convertView.getTag();
            }

	    	String imageName = group.getImage();
			if(imageName!=null){						
				File filePath = getActivity().getFileStreamPath(imageName.toLowerCase());		
				holder.image.setImageDrawable(Drawable.createFromPath(filePath.getAbsolutePath()));
			}
			
			AndroidUtils.setTextFontTypeface(getActivity(), holder.subText, "universltstdlight.ttf");

			// A fixed literal is stripped from the category name before it is displayed.
			holder.text.setText(group.getCategory().replace("Nobile\u00a8", ""));
			// Groups 0 and 1 get the orange title marker and all others the rose one. This is the
			// same split that parentPosition drives on the following screens.
			if(groupPosition==0||groupPosition==1)
				holder.text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_orange), null, null, null);
			else
				holder.text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_rose), null, null, null);
			holder.subText.setText(group.getDescription());
			
	        // Both branches set the arrow state, so recycled group views follow the current
	        // expansion.
	        if (isExpanded) {
	        	holder.arrow.setSelected(true);
	        } else {
	        	holder.arrow.setSelected(false);
	        }
	        
	        return convertView;
	    }

		@Override
	    public boolean hasStableIds() {
	        return false;
	    }

		@Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
		
		
		/**
		 * Holders are kept in the row tag so that recycled rows skip the findViewById lookups.
		 */
		class GroupViewHolder {
	        public TextView text;
	        public TextView subText;
	        public ImageView image;
	        public ImageView arrow;
	    }
		class ChildViewHolder {
	        public TextView text;
	        public TextView subText;
	        public ImageView image;
	        public ImageView arrow;
	        public View separator;
	        public View left;
	    }			
	}
	
	/**
	 * Listener pour la gestion des évènements.
	 */
	public interface GammeListener {
		/**
		 * parentPosition is the range's index in arrGammes. GammeSousFragment stores it and uses 0
		 * and 1 for orange, any other value for rose.
		 */
		public void showProducts(ArrayList<Product> arrProducts, int parentPosition);
	}		
}
