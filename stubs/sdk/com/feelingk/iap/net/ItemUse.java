// Stand-in for the SK T store in-app SDK's net.ItemUse: an item-use answer.
package com.feelingk.iap.net;

public class ItemUse {
    public String pId;
    public String pName;
    public int pCount;
}
