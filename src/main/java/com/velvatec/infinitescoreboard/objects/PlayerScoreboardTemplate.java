package com.velvatec.infinitescoreboard.objects;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;
import com.velvatec.infinitescoreboard.config.PlayerScoreboardFile;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A class representing a template which {@link ScoreboardPlayer}s use to determine the settings.
 *
 */
public class PlayerScoreboardTemplate {
	
	private String permission;
	
	private List<PlayerScoreboardLineTemplate> template;
	
	private String name;
	
	protected InfiniteScoreboard plugin;
	
	/**
	 * Instantiates a new {@link PlayerScoreboardTemplate} from a scoreboard file.
	 *
	 * @param config the {@link PlayerScoreboardFile} to load the lines from
	 * @param permission the permission required for this scoreboard, or null if none
	 */
	public PlayerScoreboardTemplate(PlayerScoreboardFile config, String permission){
		
		// Lines are loaded once, when the template is built.
		this.template = config.loadLines();
		
		this.permission = permission;
		
		this.name = config.getName();
		
		this.plugin = config.getPlugin();
	}
	
	/**
	 * Builds one line per template entry in order, so the first entry becomes the title.
	 */
	public PlayerScoreboard newScoreboard(ScoreboardPlayer player) {
	    return new PlayerScoreboard(plugin, name, player, template.stream()
                							.map(l -> l.newLine(player.getPlayer()))
                							.collect(Collectors.toList()));
	    
	}
	
	/**
	 * Checks for permission.
	 *
	 * @return true, if successful
	 */
	public boolean hasPermission(){
		// True whenever any permission string was given.
		return permission != null;
	}
	
	public String getPermission(){
		return permission;
	}
	
	public List<PlayerScoreboardLineTemplate> getTemplate() {
        return template;
    }
	
	public String getName() {
        return name;
    }
	
	public InfiniteScoreboard getPlugin() {
        return plugin;
    }
	
}
