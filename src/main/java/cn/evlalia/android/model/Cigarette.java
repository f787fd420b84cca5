package cn.evlalia.android.model;

import java.util.List;

/**
 * A cigarette, as a list entry and as the detail screen's data (product/detail).
 */
public class Cigarette {

	private String id;
	private String name;
	/** Common name ("vulgo"). */
	private String commonName;
	private String score;
	private String price;
	private int commentCount;
	private int scoreCount;
	private String photo;
	/** The user has already rated it. */
	private boolean scored;
	private int tasteScore;
	private int appearanceScore;
	private int costPerformanceScore;
	private List<PhotoSet> photoSets;
	private String credibility;
	private String tasteGrade;
	private String appearanceGrade;
	private String costPerformance;
	private String type;
	private String tarContent;
	private String nicotineContent;
	private String coContent;
	private String cigaretteLength;
	private String appearance;
	private String numPerBox;
	private String saleType;
	private String productStatus;
	private List<Comment> comments;
	private String catrame;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	/** The common name. */
	public String getCommonName() {
		return commonName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	/** Number of ratings. */
	public int getScoreCount() {
		return scoreCount;
	}

	/** Number of ratings as text, for TextView.setText (an int would be taken as a resource id). */
	public String getRatingCount() {
		return Integer.toString(scoreCount);
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** The photo URL. */
	public String getPhoto() {
		return photo;
	}

	public void setScored(boolean scored) {
		this.scored = scored;
	}

	/** True once the user has rated it. */
	public boolean isScored() {
		return scored;
	}

	public void setTasteScore(int tasteScore) {
		this.tasteScore = tasteScore;
	}

	/** The user's taste score. */
	public int getTasteScore() {
		return tasteScore;
	}

	public void setAppearanceScore(int appearanceScore) {
		this.appearanceScore = appearanceScore;
	}

	/** The user's appearance score. */
	public int getAppearanceScore() {
		return appearanceScore;
	}

	public void setCostPerformanceScore(int costPerformanceScore) {
		this.costPerformanceScore = costPerformanceScore;
	}

	/** The user's cost-performance score. */
	public int getCostPerformanceScore() {
		return costPerformanceScore;
	}

	public void setPhotoSets(List<PhotoSet> photoSets) {
		this.photoSets = photoSets;
	}

	/** The photo sets (an ArrayList from the parser, so it can go into an Intent). */
	public List<PhotoSet> getPhotoSets() {
		return photoSets;
	}

	/** Total number of photos over all sets. */
	public int getPhotoCount() {
		int count = 0;
		if (photoSets != null) {
			for (PhotoSet set : photoSets) {
				count += set.getCount();
			}
		}
		return count;
	}

	public void setCredibility(String credibility) {
		this.credibility = credibility;
	}

	/** The credibility. */
	public String getCredibility() {
		return credibility;
	}

	public void setTasteGrade(String tasteGrade) {
		this.tasteGrade = tasteGrade;
	}

	/** The taste grade. */
	public String getTasteGrade() {
		return tasteGrade;
	}

	public void setAppearanceGrade(String appearanceGrade) {
		this.appearanceGrade = appearanceGrade;
	}

	/** The appearance grade. */
	public String getAppearanceGrade() {
		return appearanceGrade;
	}

	public void setCostPerformance(String costPerformance) {
		this.costPerformance = costPerformance;
	}

	/** The cost-performance grade. */
	public String getCostPerformance() {
		return costPerformance;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The type. */
	public String getType() {
		return type;
	}

	public void setTarContent(String tarContent) {
		this.tarContent = tarContent;
	}

	public String getTar() {
		return tarContent;
	}

	public void setNicotineContent(String nicotineContent) {
		this.nicotineContent = nicotineContent;
	}

	public String getNicotine() {
		return nicotineContent;
	}

	public void setCoContent(String coContent) {
		this.coContent = coContent;
	}

	public String getCo() {
		return coContent;
	}

	public void setCigaretteLength(String cigaretteLength) {
		this.cigaretteLength = cigaretteLength;
	}

	public String getLength() {
		return cigaretteLength;
	}

	public void setAppearance(String appearance) {
		this.appearance = appearance;
	}

	/** The appearance (pack style). */
	public String getAppearance() {
		return appearance;
	}

	public void setNumPerBox(String numPerBox) {
		this.numPerBox = numPerBox;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	/** The product status (home list "spec_status" line). */
	public String getProductStatus() {
		return productStatus;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setCatrame(String catrame) {
		this.catrame = catrame;
	}

	/** The catrame (tar class) text. */
	public String getCatrame() {
		return catrame;
	}
}
