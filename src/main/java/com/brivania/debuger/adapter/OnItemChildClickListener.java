package com.brivania.debuger.adapter;

import app.privacy.ItemHolderAccess;

/**
 * The listener handed to a row's SimpleAdapterHelper: ItemHolderAccess under the name the
 * debugger's adapters use.
 */
public interface OnItemChildClickListener extends ItemHolderAccess {
}
