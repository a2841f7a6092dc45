/*
 * Grid adapter that shows square thumbnails through Universal Image Loader, from either drawable
 * resource ids or files. Only file mode supports selection. Selected positions and file Uris are
 * kept in two parallel lists. itemSelectionEnable, selectAll and cell clicks fill them, and
 * deSelectAll or binding a cell while selection is off clears them. Callers read the chosen Uris
 * with getSelectedItems. Each constructor initialises the shared ImageLoader singleton with a
 * default configuration.
 */
package jalrifen;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;

import sarmadas.namemakertextart.R;

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private int[] imgIds;
    private File[] imgFiles;
    private ImageLoader imgLoader;
    private DisplayImageOptions options;
    private boolean itemSelectionEnable=false;
    /**
     * Runs parallel to selectedFilesPosition. Only the File constructor creates these two lists,
     * so the selection methods rely on that constructor.
     */
    private ArrayList<Uri> selectedFiles;
    private ArrayList<Integer> selectedFilesPosition;

    public ImageGridAdapter(Context mContext,int[] imgIds ){
        this.imgIds=imgIds;
        this.mContext=mContext;
        ImageLoaderConfiguration configuration= new ImageLoaderConfiguration.Builder(mContext).build();
        imgLoader= ImageLoader.getInstance();
        imgLoader.init(configuration);
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_menu_share)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ImageGridAdapter(Context mContext,File[] imgFiles){
        this.mContext=mContext;
        this.imgFiles= imgFiles;
        ImageLoaderConfiguration configuration= new ImageLoaderConfiguration.Builder(mContext).build();
        imgLoader= ImageLoader.getInstance();
        imgLoader.init(configuration);
        // Unlike the resource constructor, this one also caches file thumbnails on disk.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_menu_share)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        selectedFiles= new ArrayList<>();
        selectedFilesPosition= new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Resource ids take priority. With neither array set, the grid is empty.
        if(imgIds==null){
            if(imgFiles!=null)
                return imgFiles.length;
            else
                return 0;
        }else
            return imgIds.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.img_grid_sample,viewGroup,false);
        }
        final ImageView imageView= (ImageView) view.findViewById(R.id.grid_item);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imageView.getLayoutParams();
        DisplayMetrics displayMetrics= mContext.getResources().getDisplayMetrics();
        // Cells are square and a quarter of the screen width. On a screen 1080 px wide that is 270
        // x 270. The view is then shrunk by 2 dp each way for spacing, while the decode size stays
        // 270 x 270.
        int width=displayMetrics.widthPixels/4;
        int height=displayMetrics.widthPixels/4;
        layoutParams.height=height;
        layoutParams.width=width;
        layoutParams.height=layoutParams.height-(UtiliteFunctions.convertDpToPixel(2,mContext));
        layoutParams.width=layoutParams.width-(UtiliteFunctions.convertDpToPixel(2,mContext));
        ImageSize imageSize = new ImageSize(width, height);
        imageView.setLayoutParams(layoutParams);
        if(imgIds!=null) {
            // displayImage drops a late load when the recycled view has been bound again.
            imgLoader.displayImage("drawable://" + imgIds[i], new ImageViewAware(imageView), options, imageSize, null, null);
        }else{
            // Tagging the view with its file path lets the click listener rebuild the Uri from
            // whichever view was clicked. Selected cells get 15 px padding and plain cells 5 px.
            if(itemSelectionEnable) {
                imageView.setTag(imgFiles[i].getAbsolutePath());
                imageView.setOnClickListener(new ItemSelectionClickListener(i));
                if (isSelected(i)) {
                    imageView.setBackgroundResource(R.drawable.gallery_selection);
                    imageView.setPadding(15,15,15,15);
                } else
                    imageView.setBackground(null);
            }else{
                imageView.setPadding(5,5,5,5);
                imageView.setBackground(null);
                // With selection off, binding any cell clears the selection.
                selectedFiles.clear();
                selectedFilesPosition.clear();
            }
            imgLoader.displayImage(Uri.fromFile(imgFiles[i]).toString(), new ImageViewAware(imageView), options, imageSize, null, null);
        }
        return view;
    }

    /**
     * Takes an Integer so that contains compares by value against the boxed positions.
     */
    private boolean isSelected(Integer position) {
        return selectedFilesPosition.contains(position);
    }

    public ArrayList<Uri> getSelectedItems(){
        return selectedFiles;
    }

    /**
     * Turns selection on, selects the given position, then redraws the grid so each file cell gets
     * a click listener.
     */
    public void itemSelectionEnable(boolean itemSelectionEnable,int position) {
        this.itemSelectionEnable=itemSelectionEnable;
        selectedFilesPosition.add(position);
        selectedFiles.add(Uri.fromFile(imgFiles[position]));
        this.notifyDataSetChanged();
    }

    public void deSelectAll() {
        selectedFilesPosition.clear();
        selectedFiles.clear();
        this.notifyDataSetChanged();
    }

    public void selectAll() {
        // Does nothing in resource mode. Otherwise it rebuilds both lists as positions 0 to n-1 in
        // file order, with matching Uris.
        if(imgFiles==null)
            return;
        selectedFiles.clear();
        selectedFilesPosition.clear();
        int i=0;
        for(File f:imgFiles) {
            selectedFilesPosition.add(i);
            selectedFiles.add(Uri.fromFile(f));
            i++;
        }
        this.notifyDataSetChanged();
    }

    private class ItemSelectionClickListener implements View.OnClickListener{
        Integer pos;

        public ItemSelectionClickListener(Integer position) {
            this.pos=position;
        }

        @Override
        public void onClick(View view) {
            Uri uri= Uri.fromFile(new File(view.getTag().toString()));
            if(!isSelected(pos)) {
                selectedFiles.add(uri);
                selectedFilesPosition.add(pos);
                view.setPadding(15,15,15,15);
                view.setBackgroundResource(R.drawable.gallery_selection);
            }
            else {
                // pos is an Integer, so this calls remove(Object) and removes that value, not the
                // entry at that index. For example, pos 3 removes the element 3 wherever it sits
                // in the list.
                selectedFilesPosition.remove(pos);
                selectedFiles.remove(uri);
                view.setBackground(null);
            }
        }
    }

    /**
     * Only sets the flag. Unlike the two-argument form, it selects nothing and does not call
     * notifyDataSetChanged.
     */
    public void itemSelectionEnable(boolean b) {
        itemSelectionEnable=b;
    }
}
