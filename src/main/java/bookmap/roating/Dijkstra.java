/*
 * Computes shortest paths from a source point over the adjacencies of one line type. It stores
 * each point's best distance in minDistance and its predecessor in previous, so a route is read
 * back by following previous links.
 */
package bookmap.roating;

import bookmap.mapDB.LinesItem;
import bookmap.mapDB.PointsItem;

import java.util.Vector;

public class Dijkstra
{
	private final int lineType;
	public Dijkstra(int lineType)
	{
		this.lineType=lineType;
	}
	public void computePaths(PointsItem source)
	{
		// Only the source is reset here, so every other point's minDistance must already exceed
		// any real path length, or that point is never relaxed.
		source.minDistance = 0.;
		PriorityQueue vertexQueue = new PriorityQueue();
		vertexQueue.add(source);

		while (!vertexQueue.isEmpty())
		{
			PointsItem u = vertexQueue.poll();
			// Visit each edge exiting u

			Vector Adjacencies=u.getAdjacencies(lineType);
			int len=Adjacencies.size();
			for(int i=0;i<len;i++)
			{
				LinesItem e=(LinesItem)Adjacencies.elementAt(i);
				PointsItem v = e.getTarget(lineType);

				double weight = e.weight;
				double distanceThroughU = u.minDistance + weight;
				// Example: u at 3 with weight 2 gives 5, so v at 7 becomes 5 with previous set to
				// u. Removing v and adding it again puts it back in the queue, so an improved
				// point is visited again.
				if (distanceThroughU < v.minDistance)
				{
					vertexQueue.remove(v);

					v.minDistance = distanceThroughU;
					v.previous = u;
					vertexQueue.add(v);
				}
			}
		}
		// Empties and drops the queue once the search ends; isEmpty treats a null list as empty.
		vertexQueue.items.removeAllElements();
		vertexQueue.items=null;
	}
}
