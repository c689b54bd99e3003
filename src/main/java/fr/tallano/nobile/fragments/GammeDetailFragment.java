/*
 * Shows one product: its description text, its image and an expandable list where each
 * characteristic is a group whose single child renders that characteristic's description as HTML
 * in a WebView. The host calls updateContent after onCreateView has inflated the layout. It stores
 * the product in curProduct, which the inner adapter reads on every call instead of keeping its
 * own copy, so notifying the adapter is enough to switch products. getTitle builds the heading
 * from the same stored product. Group band colours follow the static parentPosition last set by
 * GammeSousFragment.updateContent.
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
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.utils.AndroidUtils;

import java.io.File;

/**
 * Fragment affichant le détail sur un produit
 *
 */
@SuppressLint("ParserError")
public class GammeDetailFragment extends Fragment {

	View mContentView;
	ExpandableListView list;
	ExpandableListAdapter adapter;
	
	/**
	 * Current product. It stays null until updateContent runs, so getTitle and every adapter
	 * method may only be called after that.
	 */
	Product curProduct;
	
	/**
	 * HTML wrapper for characteristic descriptions. getChildView replaces [content_size] with the
	 * point size and [content] with the description text as given, so any markup inside a
	 * description, such as img tags, is rendered.
	 */
	String webTemplate = "<html><head><style type=\"text/css\">*{margin-left:10px;margin-right:10px;} body{background-color:transparent;color:#a6a6a6;text-align:normal;font-family:\"Arial\",Arial,sans-serif;font-size:[content_size]pt;} img{margin-top:5px;width:300px;height:auto;}</style></head><body>[content]</body></html>";
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		mContentView = inflater.inflate(R.layout.frag_gamme_detail, null);	
		list = (ExpandableListView)mContentView.findViewById(R.id.frag_gammedetail_exlist);
		return mContentView;
	}
	
	/**
	 * Ferme les cellules
	 */
	private void closeOpenViews() {
		// The count comes from the adapter, so after notifyDataSetChanged it already reflects the
		// new product's characteristics.
		int count = adapter.getGroupCount();	
		for(int i=0;i<count;i++) {
			list.collapseGroup(i);
		}
	}
	
	/**
	 * Modifie le contenu en fonction du produit sélectionné
	 * @param product
	 */
	public void updateContent(Product product) {
		curProduct = product;
		// The adapter is created on the first call only. Later calls reuse it and just notify,
		// since it reads curProduct directly. Both list and mContentView must already exist, so
		// onCreateView has to run first.
		if(adapter==null) {
			adapter = new ExpandableListAdapter(getActivity());
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			// Collapsing after the notify makes a newly shown product start with all its
			// characteristics closed.
			closeOpenViews();
		}	
		
		TextView text = (TextView) mContentView.findViewById(R.id.frag_gammedetail_content);	
		text.setText(curProduct.getDescription());
		AndroidUtils.setTextFontTypeface(getActivity(), text, "universltstdlight.ttf");

		ImageView image = (ImageView) mContentView.findViewById(R.id.frag_gammedetail_icon);	
		String imageName = curProduct.getImage();
		// With no image name the view is cleared. Files are read from the app's private files
		// directory under the lower-cased name.
		if(imageName!=null){
			File filePath = getActivity().getFileStreamPath(imageName.toLowerCase());
			image.setImageDrawable(Drawable.createFromPath(filePath.getAbsolutePath()));
		} else {
			image.setImageDrawable(null);
		}
	}
	
	/**
	 * Retourne le titre du produit
	 * @return String
	 */
	public String getTitle() {
		// Suffixes are appended in a fixed order. For example, a title "X" that is both
		// thermo-treated and 24M becomes "X", a space and the thermo_treated string, then "
		// [24M]".
		String title = curProduct.getTitle();
		if(curProduct.isThermoTreated())
			title = title +" "+ getString(R.string.thermo_treated);  
		if(curProduct.isIs24M())
			title = title + " [24M]";

		return title;
	}
			
	
	/**
	 * Adapter pour la liste des carctéristiques
	 *
	 */
	@SuppressLint("ResourceAsColor")
	private class ExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;
		
		public ExpandableListAdapter(Context ctx) {
			this.context = ctx;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
	    public Object getChild(int groupPosition, int childPosition) {
	        // The group position indexes getArrCaracteristics directly. The child position is
	        // ignored because each group has exactly one child.
	        return curProduct.getArrCaracteristics().get(groupPosition).getDescription();
	    }

		@Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }

		@Override
	    public View getChildView(final int groupPosition, final int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	        final String child = (String) getChild(groupPosition, childPosition);
	        
	        ChildViewHolder holder;
	    	if (convertView == null) {
	    		holder = new ChildViewHolder();
	    		convertView = inflater.inflate(R.layout.cell_subcaracteristic, null);
	    		holder.text = (WebView) convertView.findViewById(R.id.cell_subcaracteristic_text);
	    		// The background colour is set only when the row is inflated; recycled rows keep
	    		// it.
	    		holder.text.setBackgroundColor(getResources().getColor(R.color.bg_skincolor));
	    		convertView.setTag(holder);
            }else{
            	holder = (ChildViewHolder) convertView.getTag();
            }

			// For a description "Oak", this yields the template with a 12pt font size and "Oak" as
			// the body.
			String html = webTemplate.replace("[content_size]", "12").replace("[content]", child);
			// The WebView's content description holds the last HTML loaded into it, so a recycled
			// or redrawn child is reloaded only when the HTML differs. Without this check, every
			// redraw would reload the page.
			if(holder.text.getContentDescription()==null || (holder.text.getContentDescription()!=null && !holder.text.getContentDescription().equals(html))) {			        	
	        	holder.text.loadDataWithBaseURL(null, html, "text/html", "UTF-8",null); 
	        	holder.text.setContentDescription(html);
			}
	        
	        return convertView;
	    }

		@Override
	    public int getChildrenCount(int groupPosition) {
	        // Each characteristic has exactly one child: its description.
	        return 1;
	    }

		@Override
	    public Object getGroup(int groupPosition) {
	        // Group labels are characteristic titles, upper-cased when drawn.
	        return curProduct.getArrCaracteristics().get(groupPosition).getTitle();
	    }

		@Override
	    public int getGroupCount() {
	        // Characteristics are optional in the data, so a product without them has no group.
	        return (curProduct.getArrCaracteristics()==null ? 0 : curProduct.getArrCaracteristics().size());
	    }

		@Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }

		@Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	        final String group = (String) getGroup(groupPosition);

	        GroupViewHolder holder;
	    	if (convertView == null) {
	    		holder = new GroupViewHolder();
	    		convertView = inflater.inflate(R.layout.cell_caracteristic, null);
	    		holder.text = (TextView) convertView.findViewById(R.id.cell_caracteristic_text);
	    		AndroidUtils.setTextFontTypeface(getActivity(), holder.text, "universltstdlight.ttf");
	    		holder.arrow = (ImageView) convertView.findViewById(R.id.cell_caracteristic_arrow);
	    		holder.bande = convertView.findViewById(R.id.cell_caracteristic_left);
	    		convertView.setTag(holder);
            }else{
            	holder = (GroupViewHolder) convertView.getTag();
            }

	    	holder.text.setText(group.toUpperCase());

	        // Both branches set the arrow state, so a recycled view never keeps the state of the
	        // group it showed before.
	        if (isExpanded) {
	        	holder.arrow.setSelected(true);
	        } else {
	        	holder.arrow.setSelected(false);
	        }
	        			
	        // The band colour depends on the shared static GammeSousFragment.parentPosition, read
	        // at draw time. Positions 0 and 1 give orange and any other value gives rose.
	        if(GammeSousFragment.parentPosition==0||GammeSousFragment.parentPosition==1)
	        	holder.bande.setBackgroundColor(getResources().getColor(R.color.orange_tab));
	        else
	        	holder.bande.setBackgroundColor(getResources().getColor(R.color.rose_tab));
	        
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
	        public ImageView arrow;
	        public View bande;
	    }
		class ChildViewHolder {
	        public WebView text;
	    }			
	}
	
}
