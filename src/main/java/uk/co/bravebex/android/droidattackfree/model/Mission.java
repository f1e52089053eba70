package uk.co.bravebex.android.droidattackfree.model;

/**
 * One mission: its name, the TMX map resource it is played on, its picture and its texts.
 */
public class Mission {
	private String name;
	/**
	 * The resource id of the mission's map.
	 */
	private int mapId;
	private int imageId;
	/**
	 * The texts start empty, not null, so a mission that never sets them still returns strings.
	 */
	private String description = "";
	private String introduction = "";
	private String startMessage = "";

	public Mission(String name, int mapId, int imageId) {
		this.name = name;
		this.mapId = mapId;
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public int getMapId() {
		return mapId;
	}

	/**
	 * The map is named after its mission.
	 */
	public String getMapName() {
		// Returns the same value as getName.
		return name;
	}

	public int getImageId() {
		return imageId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getStartMessage() {
		return startMessage;
	}

	public void setStartMessage(String startMessage) {
		this.startMessage = startMessage;
	}
}
