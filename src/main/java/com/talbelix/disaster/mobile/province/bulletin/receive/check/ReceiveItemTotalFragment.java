package com.talbelix.disaster.mobile.province.bulletin.receive.check;

import com.talbelix.disaster.mobile.province.bulletin.ItemTotalFragment;

/**
 * 
 * The statistics fragment. <br>
 * 
 */
public class ReceiveItemTotalFragment extends ItemTotalFragment
{

}
