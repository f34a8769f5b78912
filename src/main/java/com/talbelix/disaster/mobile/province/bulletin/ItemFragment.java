package com.talbelix.disaster.mobile.province.bulletin;

/**
 * The editable index item grid of the report itself (layout activity_once_item_town_no, for a
 * region without sub-district reports); all behaviour comes from AbItemFragment.
 */
public class ItemFragment extends AbItemFragment {
}
