/*
 * Feeds Bitmaps to a TFContentProvider carousel. The constructor adds the list's items in order,
 * null entries included, and a null list adds none. applyContent puts the bitmap at an index into
 * image slot 0 of the model, and a null item clears that slot instead.
 */
package com.privenex.filemanager.tiffany;

import android.graphics.Bitmap;

import com.nemustech.tiffany.world.TFContentProvider;
import com.nemustech.tiffany.world.TFModel;
import com.nemustech.tiffany.world.TFObject;

import java.util.ArrayList;

public class ImageProvider extends TFContentProvider<Bitmap>{

	public ImageProvider( ArrayList<Bitmap> a_oArrayList ){
		if(null != a_oArrayList){
			for( int i = 0; i < a_oArrayList.size(); i++){
				Bitmap oItem = a_oArrayList.get( i );
				addItem( oItem );
			}
		}
	};

	@Override
	protected void applyContent( TFObject tfObject, int index ){
		Bitmap oFrontBitmap = getItem( index );
		if( oFrontBitmap != null ) {
			// Slot 0 is the only image slot this provider writes to.
			int resId = 0;
			if( ((TFModel) tfObject).setImageResource( resId, oFrontBitmap)) {
				((TFModel) tfObject).deleteImageResource( resId );
				oFrontBitmap.recycle();
			}
		}
		else {
			((TFModel) tfObject).deleteImageResource( 0 );
		}
	}
}
