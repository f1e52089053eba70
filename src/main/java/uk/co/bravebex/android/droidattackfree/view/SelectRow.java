/*
 * Holds the data for one selectable row: a title, a details text, an image id and four preset
 * result messages, one per difficulty. It has no logic; each value is read and replaced through a
 * matching getter and setter pair, so any counting or formatting of results happens in code that
 * calls them.
 */
package uk.co.bravebex.android.droidattackfree.view;

public class SelectRow {

    private String item		= "";
	private String details	= "";
	/**
	 * Has no initializer, so it stays 0 until set when the no-argument constructor is used.
	 */
	private int imageId;
	/**
	 * These zero-attempt messages apply only to rows built with the no-argument constructor.
	 */
	private String result_easy       = "Easy: 0 wins out of 0 attempts.";
	private String result_normal     = "Normal: 0 wins out of 0 attempts.";
	private String result_hard       = "Hard: 0 wins out of 0 attempts.";
	private String result_nightmare  = "Nightmare: 0 wins out of 0 attempts.";

	public SelectRow() {
	}
	
	/**
	 * Stores every argument as given without checks, so a null passed here replaces the default
	 * text.
	 */
	public SelectRow(
			String item, String details, 
			int imageId, 
			String result_easy, String result_normal, String result_hard, String result_nightmare) {
		this.item = item;
		this.details = details;
		this.imageId = imageId;
		this.result_easy = result_easy;
		this.result_normal = result_normal;
		this.result_hard = result_hard;
		this.result_nightmare = result_nightmare;
	}
    
    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
    
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getImageId() {
        return imageId;
    }

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Returns the stored message text as is; no win or attempt counts are kept as numbers.
	 */
	public String getResult_easy() {
        return result_easy;
    }

    public void setResult_easy(String result_easy) {
        this.result_easy = result_easy;
    }

    public String getResult_normal() {
        return result_normal;
    }

    public void setResult_normal(String result_normal) {
        this.result_normal = result_normal;
    }

    public String getResult_hard() {
        return result_hard;
    }

    public void setResult_hard(String result_hard) {
        this.result_hard = result_hard;
    }

    public String getResult_nightmare() {
        return result_nightmare;
    }

    public void setResult_nightmare(String result_nightmare) {
        this.result_nightmare = result_nightmare;
    }
    
}
