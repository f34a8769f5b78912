/*
 * Base adapter for disaster list rows. getView inflates the subclass layout when no row is
 * recycled and passes the view to getViewHandler. Helper methods fill the standard number, area,
 * kind, time and icon fields from a DisasterResultSet. Kind icons come from the
 * disaster_kind_images string array, whose "|"-separated entries hold a kind id, a drawable name
 * and a kind name; lookup is by id, or by name when the id is null. ActionContent carries report
 * and disaster details to OnClickButtonListener, and two static lists hold selected and removed
 * districts shared by every instance.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息上报的ListView列表的Adapter
 */
abstract public class AbListAdapter extends BaseAdapter {

	protected Context mContext;
	
	/**
	 * Replaced by the constructor argument, which must be non-null since getCount calls size on
	 * it.
	 */
	protected List<?> mResultSets = new ArrayList<Object>(0);

	protected LayoutInflater inflater;
	
	/**
	 * Static, so its contents are shared by all adapters and persist across instances until
	 * clearSelectedSubDist runs.
	 */
	public static List<DisasterResultSet> selectedDistList = new ArrayList<DisasterResultSet>();

	public static List<DisasterResultSet> removedDistList = new ArrayList<DisasterResultSet>();
	
	protected OnClickButtonListener mOnClickButtonListener;
	
	public AbListAdapter(Context context, List<?> resultSets,
			OnClickButtonListener onClickButtonListener) {
		mContext = context;
		mResultSets = resultSets;
		mOnClickButtonListener = onClickButtonListener;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mResultSets.size();
	}

	@Override
	public Object getItem(int position) {
		return mResultSets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are passed on unchanged, so getViewHandler has to set every field again
		// for the new position.
		return getViewHandler(
				position,
				(convertView == null) ? inflater.inflate(
						getAdapterLayoutId(), parent, false) : convertView,
				parent);
	}

	/**
	 * 获取Adapter的LayoutId
	 * 
	 * @return
	 */
	public abstract int getAdapterLayoutId();
	
	/**
	 * 处理视图显示
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected abstract View getViewHandler(int position, View convertView,
			ViewGroup parent);

	protected void addNumberTextView(View view, int position,
			DisasterResultSet disasterResultSet) {
		TextView numTV = (TextView) view
				.findViewById(R.id.base_list_item_number_text_view);
		// Positions are zero-based and row numbers one-based, so position 0 shows "1".
		numTV.setText(String.valueOf(position + 1));
	}

	protected void addAreaTextView(View view, DisasterResultSet disasterResultSet) {
		TextView areaTV = (TextView) view.findViewById(R.id.base_list_item_area);
		// Every link in this chain must be non-null, or a NullPointerException is thrown.
		areaTV.setText(disasterResultSet.getDisaster().getCreditionRelation()
				.getCivilRegionalism().getCivilRegionalismName());
	}

	protected void addImageView(View view,
			DisasterResultSet disasterResultSet) {
		ImageView kindIV = (ImageView) view
				.findViewById(R.id.base_list_item_kind_image_view);
		kindIV.setImageDrawable(getImageDrawable(disasterResultSet));
	}

	protected void addDisasterKindTextView(View view,
			DisasterResultSet disasterResultSet) {
		TextView kindTV = (TextView) view
				.findViewById(R.id.base_list_item_kind_text_view);
		kindTV.setText(disasterResultSet.getDisaster().getDisasterKind()
				.getDisasterKindName());
	}

	protected void addDisasterTimeTextView(View view,
			DisasterResultSet disasterResultSet) {
		TextView timeTV = (TextView) view
				.findViewById(R.id.base_list_item_time_text_view);
		// Keeps the first ten characters, so "YYYY-MM-DD hh:mm" shows "YYYY-MM-DD". A shorter
		// string throws StringIndexOutOfBoundsException.
		timeTV.setText(disasterResultSet.getDisaster().getDisasterStartTime()
				.substring(0, 10));
	}

	protected Drawable getImageDrawable(DisasterResultSet disasterResultSet) {
		// If getImageDrawableId resolves nothing it returns 0, and getDrawable then throws
		// Resources.NotFoundException.
		return mContext.getResources().getDrawable(
				getImageDrawableId(disasterResultSet));
	}

	int getImageDrawableId(DisasterResultSet disasterResultSet) {
		String defPackage = mContext.getPackageName();
		String kid = disasterResultSet.getDisaster().getDisasterKind()
				.getDisasterKindId();
		String kname = disasterResultSet.getDisaster().getDisasterKind()
				.getDisasterKindName();
		String rname;

		// The id takes precedence; the name is tried only when the id is null, not when the id has
		// no matching entry.
		if (kid != null) {
			rname = getImageDrawableName(kid);
		} else {
			rname = getImageDrawableNameByKindName(kname);
		}

		return mContext.getResources().getIdentifier(rname, "drawable",
				defPackage);
	}

	/**
	 * 根据灾害类型ID获得图片名称
	 * 
	 * @param kid
	 * @return
	 */
	String getImageDrawableName(String kid) {
		String[] images = mContext.getResources().getStringArray(
				R.array.disaster_kind_images);
		for (String image : images) {
			// The pipe is escaped because split takes a regex. Example: an entry
			// "5|kind_five|Name" maps id "5" to drawable "kind_five".
			String[] _image = image.split("\\|");
			if (kid.equals(_image[0])) {
				return _image[1];
			}
		}
		// Returns null when no entry has this id; the first match wins when ids repeat.
		return null;
	}

	/**
	 * 根据灾害类型名称获得图片名称
	 * 
	 * @param kname
	 * @return
	 */
	String getImageDrawableNameByKindName(String kname) {
		String[] images = mContext.getResources().getStringArray(
				R.array.disaster_kind_images);
		for (String image : images) {
			String[] _image = image.split("\\|");
			// Each entry checked here needs at least three fields, or indexing [2] throws
			// ArrayIndexOutOfBoundsException. kname must also be non-null.
			if (kname.equals(_image[2])) {
				return _image[1];
			}
		}
		return null;
	}

	/**
	 * Row details sent with a button click. Each constructor fills a different subset of fields
	 * and leaves the rest null or 0, and resultSet is set only through its setter.
	 */
	public static class ActionContent implements Serializable {
		private static final long serialVersionUID = -1604537410797415350L;
		private int actionId;
		private String reportId;
		private String disasterName;
		private String disasterStartTime;
		private String disasterKindId;
		private String flowActionId;
		private DisasterResultSet resultSet;

		public ActionContent(String reportId) {
			this.reportId = reportId;
		}

		public ActionContent(String reportId, String disasterKindId) {
			this.reportId = reportId;
			this.disasterKindId = disasterKindId;
		}

		public ActionContent(String reportId, String disasterName,
				String disasterStartTime) {
			this.reportId = reportId;
			this.disasterName = disasterName;
			this.disasterStartTime = disasterStartTime;
		}

		public ActionContent(String reportId, String disasterName,
				String disasterStartTime, String disasterKindId,
				String flowActionId) {
			this.reportId = reportId;
			this.disasterName = disasterName;
			this.disasterStartTime = disasterStartTime;
			this.disasterKindId = disasterKindId;
			this.flowActionId = flowActionId;
		}
		
		public ActionContent(int actionId, String reportId) {
			this.actionId = actionId;
			this.reportId = reportId;
		}
		
		public int getActionId() {
			return actionId;
		}

		public void setActionId(int actionId) {
			this.actionId = actionId;
		}

		public String getReportId() {
			return reportId;
		}

		public void setReportId(String reportId) {
			this.reportId = reportId;
		}

		public String getDisasterName() {
			return disasterName;
		}

		public void setDisasterName(String disasterName) {
			this.disasterName = disasterName;
		}

		public String getDisasterStartTime() {
			return disasterStartTime;
		}

		public void setDisasterStartTime(String disasterStartTime) {
			this.disasterStartTime = disasterStartTime;
		}

		public String getDisasterKindId() {
			return disasterKindId;
		}

		public void setDisasterKindId(String disasterKindId) {
			this.disasterKindId = disasterKindId;
		}

		public String getFlowActionId() {
			return flowActionId;
		}

		public void setFlowActionId(String flowActionId) {
			this.flowActionId = flowActionId;
		}

		public DisasterResultSet getResultSet() {
			return resultSet;
		}

		public void setResultSet(DisasterResultSet resultSet) {
			this.resultSet = resultSet;
		}
	}

	/**
	 * Extends View.OnClickListener, so implementers handle both plain clicks and clicks that carry
	 * an ActionContent.
	 */
	public interface OnClickButtonListener extends View.OnClickListener {
		void onClick(View view, ActionContent actionContent);
	}

	/**
	 * Clears both static lists together; since they are shared, this affects every adapter at
	 * once.
	 */
	public static void clearSelectedSubDist() {
		selectedDistList.clear();
		removedDistList.clear();
	}
}
