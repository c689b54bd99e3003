/*
 * Shows the products of one range or sub-range as a flat list and reports a tapped product to the
 * host activity through SousGammeListener.showProduct. updateContent needs onCreateView to have
 * run first. It stores the product list and writes the range index into the static parentPosition.
 * The adapter reads both on every call, and GammeDetailFragment also reads parentPosition to
 * colour its rows.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment affichant la liste des produits de la sous-gamme sélectionnée
 *
 */
@SuppressLint("ParserError")
public class GammeSousFragment extends Fragment implements AdapterView.OnItemClickListener {

	View mContentView;
	ListView list;
	private ArrayList<Product> arrProducts;
	/**
	 * Static, so the value outlives any one instance and is visible to GammeDetailFragment. Values
	 * 0 and 1 select orange colours and anything else rose.
	 */
	public static int parentPosition;
	SousGammeListAdapter adapter;
	
	SousGammeListener mListener;

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);        
		try{
			// The hosting activity must implement SousGammeListener; otherwise attaching fails
			// with a ClassCastException.
			mListener = (SousGammeListener) activity;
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
		mContentView = inflater.inflate(R.layout.frag_gamme_sub, null);	
		list = (ListView)mContentView.findViewById(R.id.frag_sousgamme_list);
		return mContentView;
	}
	
	/**
	 * Met à jour la liste
	 */
	public void updateContent(ArrayList<Product> arrProducts, int parentPosition) {
		GammeSousFragment.parentPosition = parentPosition;
		this.arrProducts = arrProducts;
		
		// The first call creates the adapter and registers this fragment as the click listener.
		// Later calls only notify, since the adapter reads arrProducts directly.
		if(adapter==null) {
			adapter = new SousGammeListAdapter(getActivity());
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public String getTitle(){
		// Uses the first product's category title. It needs a non-empty list, because get(0)
		// throws IndexOutOfBoundsException on an empty one.
		return arrProducts.get(0).getTitle_category();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {			
		// The list position indexes arrProducts directly, matching getView.
		final Product product = arrProducts.get(position);
		mListener.showProduct(product);
	}
	
	/**
	 * Adapter des produits d'une sous-gamme
	 *
	 */
	public class SousGammeListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SousGammeListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return(arrProducts.size());
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the product; code that needs the product reads
			// arrProducts.
			return(position);
		}

		@Override
		public long getItemId(int position) {
			return(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// Reuses the range cell layout and binds only its icon, title and subtitle.
				convertView = mInflater.inflate(R.layout.cell_gamme, null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.cell_gamme_icon);
				holder.text = (TextView) convertView.findViewById(R.id.cell_gamme_title);
				holder.subText = (TextView) convertView.findViewById(R.id.cell_gamme_subtitle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Product product = arrProducts.get(position);
		
			holder.text.setText(product.getTitle());
			AndroidUtils.setTextFontTypeface(getActivity(), holder.text, "universltstdlight.ttf");
			// Products under ranges 0 and 1 get an orange title and all others a rose one.
			if(parentPosition==0||parentPosition==1)
				holder.text.setTextColor(getResources().getColor(R.color.orange));
			else
				holder.text.setTextColor(getResources().getColor(R.color.rose_tab));
			
			holder.subText.setText(product.getDescription());
			AndroidUtils.setTextFontTypeface(getActivity(), holder.subText, "universltstdlight.ttf");
			
			String imageName = product.getImage();
			if(imageName!=null){						
				File filePath = getActivity().getFileStreamPath(imageName.toLowerCase());		
				holder.image.setImageDrawable(Drawable.createFromPath(filePath.getAbsolutePath()));
			} else {
				holder.image.setImageDrawable(null);
			}
			
			// The 24M icon goes in the right slot and the thermo-treated icon in the bottom slot.
			// Every branch sets all four slots, so a recycled row drops icons from its previous
			// product. For example, a 24M-only product shows the 24M icon on the right and nothing
			// below.
			if(product.isIs24M() && product.isThermoTreated()) {
				holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_24m), getResources().getDrawable(R.drawable.thermo_treated));
			}
			else if(product.isIs24M()) {
				holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_24m), null);
			}
			else if(product.isThermoTreated()) {
				holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.thermo_treated));
			} else {
				holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
			return(convertView);
		}

		private class ViewHolder {
			public TextView text;
			public TextView subText;
			public ImageView image;
		}
	}

	/**
	 * Interface SousGammeListener
	 *
	 */
	public interface SousGammeListener {
		public void showProduct(Product product);
	}
}
