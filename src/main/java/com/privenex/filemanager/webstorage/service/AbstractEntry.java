/*
 * Describes one stored web item through its id, short and full titles, kind, folder flag, size and
 * created and updated times. The nested Kind class holds a fixed set of labelled constants and
 * converts between file extensions and those constants. findKindFromFilename turns a name into a
 * Kind. convertExtensionFromKind turns a Kind back into its default extension. getExtension uses
 * that default when the supplied extension is not an accepted export format for the kind.
 */
package com.privenex.filemanager.webstorage.service;

public interface AbstractEntry {
	public static class Kind {
		public static final Kind DOCUMENT = new Kind("document");
		public static final Kind PDF = new Kind("pdf");
		public static final Kind SPREADSHEET = new Kind("spreadsheet");
		public static final Kind PRESENTATION = new Kind("presentation");
		public static final Kind DRAWING = new Kind("drawing");
		public static final Kind FILE = new Kind("file");
		public static final Kind FOLDER = new Kind("folder");

		public static final Kind PRESENTATION_SHOW = new Kind("presentationShow");
		public static final Kind PRESENTATION_X = new Kind("presentationX");
		public static final Kind SPREADSHEET_X = new Kind("spreadsheetX");
		public static final Kind DOCUMENT_X = new Kind("documentX");
		public static final Kind DOCUMENT_TXT = new Kind("documentTXT");

		public static final Kind DRAWING_PNG = new Kind("png");
		public static final Kind DRAWING_JPG = new Kind("jpg");
		public static final Kind DRAWING_GIF = new Kind("gif");

		@Override
		public String toString() {
			return kind;
		}

		/**
		 * Kind does not override equals, so the comparisons below match by identity; the private
		 * constructor keeps those constants the only instances.
		 */
		private Kind(String kind) {
			this.kind = kind;
		}

		private String kind;

		/**
		 * The text after the last dot is the extension, compared without case, so "Report.DOCX"
		 * gives DOCUMENT_X. With no dot, lastIndexOf is -1 and the whole name is compared, so
		 * "README" gives FILE, as do "a." and "x.tar.gz"; a null name throws NullPointerException.
		 */
		public static Kind findKindFromFilename(String filename) {
			Kind assumedKind = FILE;
			String assumedExtension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

			if (assumedExtension.equalsIgnoreCase("doc")) {
				assumedKind = DOCUMENT;
			} else if (assumedExtension.equalsIgnoreCase("ppt")) {
				assumedKind = PRESENTATION;
			} else if (assumedExtension.equalsIgnoreCase("xls")) {
				assumedKind = SPREADSHEET;
			} else if (assumedExtension.equalsIgnoreCase("pdf")) {
				assumedKind = PDF;
			} else if (assumedExtension.equalsIgnoreCase("png")) {
				assumedKind = DRAWING_PNG;
			} else if (assumedExtension.equalsIgnoreCase("jpg")) {
				assumedKind = DRAWING_JPG;
			} else if (assumedExtension.equalsIgnoreCase("gif")) {
				assumedKind = DRAWING_GIF;
			} else if (assumedExtension.equalsIgnoreCase("pps")) {
				assumedKind = PRESENTATION_SHOW;
			} else if (assumedExtension.equalsIgnoreCase("pptx")) {
				assumedKind = PRESENTATION_X;
			} else if (assumedExtension.equalsIgnoreCase("xlsx")) {
				assumedKind = SPREADSHEET_X;
			} else if (assumedExtension.equalsIgnoreCase("docx")) {
				assumedKind = DOCUMENT_X;
			} else if (assumedExtension.equalsIgnoreCase("txt")) {
				assumedKind = DOCUMENT_TXT;
			}

			return assumedKind;
		}

		// Maps a kind to its default file extension, or "" if the kind has none.
		public static String convertExtensionFromKind(Kind kind) {
			String assumedExtension = "";

			// FILE, FOLDER and DRAWING match no branch and get ""; a null kind throws
			// NullPointerException here.
			if (kind.equals(DOCUMENT)) {
				assumedExtension = "doc";
			} else if (kind.equals(PRESENTATION)) {
				assumedExtension = "ppt";
			} else if (kind.equals(SPREADSHEET)) {
				assumedExtension = "xls";
			} else if (kind.equals(PDF)) {
				assumedExtension = "pdf";
			} else if (kind.equals(DRAWING_PNG)) {
				assumedExtension = "png";
			} else if (kind.equals(DRAWING_JPG)) {
				assumedExtension = "jpg";
			} else if (kind.equals(DRAWING_GIF)) {
				assumedExtension = "gif";
			} else if (kind.equals(PRESENTATION_SHOW)) {
				assumedExtension = "pps";
			} else if (kind.equals(PRESENTATION_X)) {
				assumedExtension = "pptx";
			} else if (kind.equals(SPREADSHEET_X)) {
				assumedExtension = "xlsx";
			} else if (kind.equals(DOCUMENT_X)) {
				assumedExtension = "docx";
			} else if (kind.equals(DOCUMENT_TXT)) {
				assumedExtension = "txt";
			}

			return assumedExtension;
		}

		// Keeps the assumed extension if it is a supported export format for the kind, else uses the kind's default.
		public static String getExtension(Kind kindFromEntry, String assumedExtension) {
			// Only DOCUMENT, PRESENTATION and SPREADSHEET check the supplied extension: DOCUMENT
			// with "odt" keeps "odt", while DOCUMENT with "xls" falls back to "doc".
			String extension = "";

			if (kindFromEntry.equals(DOCUMENT)) {
				if ((assumedExtension.equalsIgnoreCase("html")) || (assumedExtension.equalsIgnoreCase("odt")) || (assumedExtension.equalsIgnoreCase("pdf"))
						|| (assumedExtension.equalsIgnoreCase("png")) || (assumedExtension.equalsIgnoreCase("rtf"))
						|| (assumedExtension.equalsIgnoreCase("txt")) || (assumedExtension.equalsIgnoreCase("zip"))) {
					extension = assumedExtension;
				} else {
					extension = convertExtensionFromKind(kindFromEntry);
				}
			} else if (kindFromEntry.equals(PRESENTATION)) {
				if ((assumedExtension.equalsIgnoreCase("pdf")) || (assumedExtension.equalsIgnoreCase("png")) || (assumedExtension.equalsIgnoreCase("swf"))
						|| (assumedExtension.equalsIgnoreCase("txt"))) {
					extension = assumedExtension;
				} else {
					extension = convertExtensionFromKind(kindFromEntry);
				}
			} else if (kindFromEntry.equals(SPREADSHEET)) {
				if ((assumedExtension.equalsIgnoreCase("csv")) || (assumedExtension.equalsIgnoreCase("pdf")) || (assumedExtension.equalsIgnoreCase("ods"))
						|| (assumedExtension.equalsIgnoreCase("tsv")) || (assumedExtension.equalsIgnoreCase("html"))) {
					extension = assumedExtension;
				} else {
					extension = convertExtensionFromKind(kindFromEntry);
				}
			} else {
				// All other kinds ignore assumedExtension, so PDF always yields "pdf" and FILE
				// always yields "".
				extension = convertExtensionFromKind(kindFromEntry);
			}

			return extension;
		}
	}

	String getEntryId();

	String getEntryTitle();

	String getEntryFullTitle();

	Kind getKind();

	boolean isFolder();

	long getSize();

	long getCreated();

	long getUpdated();
}
