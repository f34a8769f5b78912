package com.talbelix.disaster.mobile.province.bulletin.receive.check;

import com.talbelix.disaster.mobile.province.bulletin.ItemSubFragment;

/**
 * 
 * Prompt fragment. <br>
 * 
 */
public class ReceiveItemSubFragment extends ItemSubFragment 
{

}
