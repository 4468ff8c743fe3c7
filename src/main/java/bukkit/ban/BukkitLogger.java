/*
 * Holds a constructor and an enable method, neither of which uses its argument.
 */
package bukkit.ban;

public class BukkitLogger
{
  public BukkitLogger(Bukkit plugin)
  {
  }


  public void enable(boolean startup) {
  }

  
}
