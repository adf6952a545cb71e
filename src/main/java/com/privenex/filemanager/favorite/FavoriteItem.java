/*
 * Holds one favorite's file details as strings, built with a fluent Builder. FmFavoriteDbHelper
 * writes each field to its own column. FmFavorite reads isFavorite with Boolean.parseBoolean to
 * decide whether to insert or delete the row.
 */
package com.privenex.filemanager.favorite;

public class FavoriteItem {
	
	public final String path;
	public final String type;
	public final String size;
	public final String modified;
	public final String title;
	/**
	 * This is the only field that can change after build, through setFavorite. A value that
	 * Boolean.parseBoolean reads as true marks the item as a favorite.
	 */
	public String isFavorite;
	
	private FavoriteItem(Builder builder) {
		this.path = builder.path;
		this.isFavorite = builder.isFavorite;
		this.type = builder.type;
		this.size = builder.size;
		this.modified = builder.modified;
		this.title = builder.title;
	}
	
	public void setFavorite(String a_isFavorite) {
		this.isFavorite = a_isFavorite;
	}
	
	public static class Builder {
		/**
		 * Every field starts as null. path, isFavorite, modified and title must be set, because
		 * their columns are NOT NULL and an insert without them fails.
		 */
		private String path = null;
		private String isFavorite = null;
		private String type = null;
		private String size = null;
		private String modified = null;
		private String title = null;
		
		public Builder() {}
		
		public Builder path(String path) { 
			this.path = path;
			return this;
		}
		
		public Builder isFavorite(String favorite) {
			this.isFavorite = favorite;
			return this;
		}

		public Builder type(String type) {
			this.type = type;
			return this;
		}
		
		public Builder size(String size) {
			this.size = size;
			return this;
		}

		public Builder modified(String modified) {
			this.modified = modified;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		
		public FavoriteItem build() {
			return new FavoriteItem(this);
		}
	}
}
