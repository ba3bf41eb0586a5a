/*
 * Immutable wardrobe selection whose constructor rejects any hat, outfit or footwear name outside
 * the fixed sets.
 */
package com.zaltarel.network;

import java.util.Set;

public record WardrobeStyle(String hat,String outfit,String footwear,int shoeColor,int shoeAccent){
 public static final Set<String> HATS=Set.of("CONICAL","HALO","CROWN","CAT_EARS","HEADPHONES","ANTLERS","FOX_EARS","BUCKET_HAT","BEANIE","FEDORA","TOP_HAT","WITCH_HAT","AVIATOR","VISOR","PIRATE","FLOWER_CROWN"), OUTFITS=Set.of("CAPE","SCARF","HOODIE","TECHWEAR","SAMURAI","BACKPACK","EXPLORER","ROYAL","BOMBER","NONE"), SHOES=Set.of("NONE","LEATHER_BOOTS","HIKING_BOOTS","HIGH_TOPS");
 /**
  * Used as the placeholder value in removal messages.
  */
 public static final WardrobeStyle EMPTY=new WardrobeStyle("CONICAL","NONE","NONE",-1,-1);
 /**
  * Only names are checked, so shoe colors accept any int, and a null name throws
  * NullPointerException because Set.of sets reject null lookups.
  */
 public WardrobeStyle{if(!HATS.contains(hat)||!OUTFITS.contains(outfit)||!SHOES.contains(footwear))throw new IllegalArgumentException("Unknown wardrobe item");}
}
