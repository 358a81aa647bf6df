// Stand-in for the audioplayers plugin's Source (the plugin is not served): what a player plays.
package source;

public interface Source {
}
