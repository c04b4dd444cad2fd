/*
 * Keeps, for each database name of a universe, an in-memory prejoin layout made of table boxes
 * with their columns, joins and named paths. The layout is read from, or written to, a sibling
 * file in either binary or XML form, chosen by the universe file's suffix. When no file exists, a
 * default layout is built from the database's connections. Editor calls change the entry stored
 * under a source name. Path and loop queries turn the prejoin objects into prejoin-package Join
 * and Path objects, run depth-first searches over an adjacency table of table names, and turn the
 * results back into JetUPath objects.
 */
package jet.universe;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.export.xml.LoadXSDException;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.jetc.JetCReader;
import jet.jetc.JetCWriter;
import jet.jetc.JetRptReportIOException;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;

import prejoin.Join;
import prejoin.JoinsSet;
import prejoin.Loop;
import prejoin.Path;
import prejoin.PathFinder;

import toolkit.db.PsqlJoin;

/**
 * UniverseEditor is the middle for jet semanticlayer to access the pre file.
 */
public class UniverseEditor
{
   /**
    * Universe whose file name and database names decide which prejoin files are read and written;
    * finish also sets its modified flag.
    */
   JetUUniverse unv;
   /**
    * Prejoin layout per database (source) name. The public accessors look entries up by this key,
    * and most of them return null or do nothing when the key is absent.
    */
   Hashtable<String, JetUPrejoins> joins = new Hashtable<String, JetUPrejoins>();

   public UniverseEditor(JetUUniverse unv) throws ReadFailureException
   {
      this.unv = unv;
      // The same reader is reused for every binary prejoin file read in the loop below.
      JetCReader reader = new JetCReader();

      String unvFullName = unv.getFullFileName();
      // The universe file suffix decides both the prejoin file extension and whether the binary
      // reader or the XML loader is used.
      boolean isXML = unvFullName.endsWith(".cat.xml");

      Vector names = unv.getAllDatabaseNames();

      for(int i = 0; i < names.size(); i++)
      {
         String name = (String) names.elementAt(i);

         // The file name is the catalog name from getCatNameFromFileName, then the database name,
         // then the extension; for a database "sales" in binary mode it ends in "sales.pre".
         String fname = JetUUniverse.getCatNameFromFileName(unvFullName) +
            name + (isXML ? ".pre.xml" : ".pre");

         if(new File(fname).exists())
         {
            JetUPrejoins pjoins;

            if(!isXML)
            {
               pjoins = (JetUPrejoins) reader.read(fname);
            }
            else
            {
               try
               {
                  pjoins = (JetUPrejoins) XMLToObject.toObject(fname);
               }
               catch(LoadXSDException e)
               {
                  // An XSD load failure is rethrown wrapped as the same ReadFailureException the
                  // binary reader declares, so callers handle one exception type.
                  throw new ReadFailureException(e);
               }
            }

            joins.put(name, pjoins);
         }
         else
         {
            // No prejoin file exists for this database yet, so a fresh layout is generated from
            // its connections and stored under the same name.
            init(name);
         }
      }
   }

   /**
    * Builds a default layout with window bounds (100,100,640,480) and one JetUTableInfo per table
    * view, each holding a JetUColumnInfo per field. The boxes are 100x100 and are laid out in
    * rows.
    */
   void init(String name)
   {
      JetUPrejoins pjoins = new JetUPrejoins();
      pjoins.x.set(100);
      pjoins.y.set(100);
      pjoins.width.set(640);
      pjoins.height.set(480);

      Vector<JetUConnection> conns = unv.getDatabase(name).getConnections();

      for(JetUConnection conn : conns)
      {
         // Null connections are skipped, so they add no tables.
         if(conn == null)
         {
            continue;
         }

         Vector tables = conn.getTableViews();

         int sz = tables.size();
         int hgap = 10;
         int vgap = 10;
         int width = 100;
         int height = 100;
         int interval = 20;
         int maxWidth = 600;
         int x = hgap;
         int y = vgap;

         for(int i = 0; i < sz; i++)
         {
            JetUTableView table = (JetUTableView) tables.elementAt(i);

            JetUTableInfo tinfo = new JetUTableInfo();
            tinfo.tableName.set(table.tableName.get());

            Vector cols = table.getFields();

            for(int j = 0; j < cols.size(); j++)
            {
               JetUField field = (JetUField) cols.elementAt(j);

               JetUColumnInfo column = new JetUColumnInfo();
               column.columnName.set(field.colName.get());
               tinfo.add(column);
            }

            // Wrap rule: boxes start at x=10 and step by 120. A box whose right edge would pass
            // 600 starts a new row at x=10, with y raised by 120. So x runs 10, 130, 250, 370,
            // 490; the next x of 610 gives 710 > 600, and that box is placed at (10,130).
            if(x + width > maxWidth)
            {
               x = hgap;
               y += height + interval;
            }

            tinfo.x.set(x);
            tinfo.y.set(y);
            tinfo.width.set(width);
            tinfo.height.set(height);

            x += width + interval;
            pjoins.add(tinfo);
         }

         // The same pjoins object is stored after each non-null connection, so the tables of all
         // connections collect in one layout, though x and y restart for each connection. When
         // there is no non-null connection, nothing is stored, and callers such as addTableView
         // check for that.
         joins.put(name, pjoins);
      }
   }

   /**
    * Save the prejoins to .pre file
    */
   public void saveToFile(String sourceName) throws WriteFailureException
   {
      // In XML mode the target is the universe path with ".cat.xml" cut off, plus sourceName and
      // ".pre.xml". In binary mode it is the catalog name plus sourceName and ".pre". No file is
      // written when no layout is stored under sourceName.
      String unvFile = unv.getFullFileName();

      if(unvFile.endsWith(".cat.xml"))
      {
         String preFile = unvFile.substring(0, unvFile.length() -
            ".cat.xml".length());

         // A null or empty sourceName leaves only the base name before the extension is added.
         if(sourceName != null && sourceName.length() > 0)
         {
            preFile += sourceName;
         }

         try
         {
            JetUPrejoins join = joins.get(sourceName);

            if(join != null)
            {
               // The ObjectToXML object is only constructed, with the layout and the target path;
               // no other call is made on it.
               new ObjectToXML(join, preFile + ".pre.xml");
            }
         }
         catch(JetRptReportIOException e)
         {
            // An XML I/O failure is rethrown wrapped as WriteFailureException, the same type the
            // binary branch declares.
            throw new WriteFailureException(e);
         }
      }
      else
      {
         JetCWriter writer = new JetCWriter();
         String file = JetUUniverse.getCatNameFromFileName(unv.getFullFileName())
            + sourceName + ".pre";

         JetUPrejoins p = joins.get(sourceName);

         if(p != null)
         {
            writer.write(p, file, "JetUPrejoins");
         }
      }
   }

   /**
    * When close the prejoin editor dialog
    */
   public boolean finish(String sourceName, Hashtable tables, Vector pjs, Rectangle bounds,
                         boolean modPath)
   {
      // The entry is taken out while it is updated and put back under the same key. An unknown
      // source returns false and leaves the universe's modified flag untouched.
      JetUPrejoins pjoins = joins.remove(sourceName);

      if(pjoins != null)
      {
         // Compares the stored window bounds with the dialog's final bounds. Only then are they
         // copied back, so a dialog that did not move or resize counts as unchanged.
         boolean bChanged = pjoins.x.get() != bounds.x ||
            pjoins.y.get() != bounds.y ||
            pjoins.width.get() != bounds.width ||
            pjoins.height.get() != bounds.height;

         if(bChanged)
         {
            pjoins.x.set(bounds.x);
            pjoins.y.set(bounds.y);
            pjoins.width.set(bounds.width);
            pjoins.height.set(bounds.height);
         }

         // update applies the edited tables and prejoins. Its result is the only value returned,
         // so a moved window alone returns false.
         boolean dChanged = pjoins.update(tables, pjs);

         // The universe is marked modified when the bounds, the data or the paths changed;
         // setModified is passed false when none did.
         unv.setModified(bChanged || dChanged || modPath);
         joins.put(sourceName, pjoins);
         return dChanged;
      }
      else
      {
         return false;
      }
   }

   /**
    * Add table view.
    */
   public void addTableView(JetUTableView tableview, String sourceName)
   {
      // When no layout is stored yet, one is built from the database's connections first.
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins == null)
      {
         init(sourceName);
         pjoins = joins.get(sourceName);

         if(pjoins == null)
         {
            // init stores nothing when the database has no non-null connection; the table view is
            // then dropped silently.
            return;
         }
      }

      pjoins.addTableView(tableview);
   }

   /**
    * Follows the same lazy creation as addTableView, then hands the queriable to the layout.
    */
   public void addQueriable(JetUQueriable queriable, String sourceName)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins == null)
      {
         init(sourceName);
         pjoins = joins.get(sourceName);

         if(pjoins == null)
         {
            return;
         }
      }

      pjoins.addQueriable(queriable);
   }

   /**
    * Remove table view
    */
   public void removeTableView(String tableview, String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);

      if(p != null)
      {
         p.removeTableView(tableview);
      }
   }

   /**
    * Add join container
    */
   public void addPrejoin(JetUPrejoin join, String sourceName)
   {
      // Unlike addTableView, no layout is created here, so a join for an unknown source is
      // ignored.
      JetUPrejoins p = joins.get(sourceName);

      if(p != null)
      {
         p.add(join);
      }
   }

   /**
    * Remove join container
    */
   public void removePrejoin(JetUPrejoin join, String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);

      if(p != null)
      {
         p.remove(join);
      }
   }

   /**
    * Get the paths from the prejoins relating to the tables.
    * @param nj prejoins
    * @param tables table names
    * @return paths
    */
   public JetUPath[] getPaths(Vector nj, String[] tables)
   {
      // Converts the Prejoin objects to Join objects and lets PathFinder compute paths connecting
      // the named tables. convertPath then turns them back; a lone empty result becomes an empty
      // array.
      return convertPath(new PathFinder().getPaths(convertJoin(nj), tables));
   }

   /**
    * Get prejoins
    */
   public Vector getPrejoins(String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);
      return p != null ? p.getPrejoins() : null;
   }

   /**
    * Get the JetUPrejoins
    */
   public Vector getUPrejoins(String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);
      // Returns a new vector holding only the JetUPrejoin children, skipping table infos and
      // paths; null for an unknown source.
      if(p != null)
      {
         Vector children = p.getChildren();
         Vector ujoins = new Vector();

         for(int i = 0; i < children.size(); i++)
         {
            Object o = children.elementAt(i);

            if(o instanceof JetUPrejoin)
            {
               ujoins.addElement(o);
            }
         }

         return ujoins;
      }
      else
      {
         return null;
      }
   }

   /**
    * Get tables
    * @return hashtable.
    */
   public Hashtable getTables(String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);
      return p != null ? p.getTables() : null;
   }

   /**
    * Get paths
    * @return vector
    */
   public Vector getPaths(String sourceName)
   {
      JetUPrejoins p = joins.get(sourceName);
      return p != null ? p.getPaths() : null;
   }

   /**
    * Linear scan by path name that returns the first match, or null when the source or the name is
    * not found.
    */
   public JetUPath getPath(String sourceName, String pathName)
   {
      Vector paths = getPaths(sourceName);

      if(paths != null)
      {
         for(int i = 0; i < paths.size(); i++)
         {
            JetUPath path = (JetUPath) paths.elementAt(i);
            if(path.pathName.get().equals(pathName))
            {
               return path;
            }
         }
      }

      return null;
   }

   /**
    * Get path.
    * @param joins vector, all the joins
    * @param tables vector, all the tables need to have a path
    * @param path JetUPath, restrain
    * @return JetUPath
    */
   public JetUPath getPath(Vector joins, Vector tables, JetUPath path)
   {
      // Converts the PsqlJoin list and the constraining JetUPath into prejoin-package objects.
      // PathFinder then returns a single Path linking the tables, which is converted back into a
      // JetUPath.
      joins = convertSqlJoin(joins);

      String[] table = new String[tables.size()];
      PathFinder finder = new PathFinder();

      Path np = convertUPath(path);
      // copyInto needs an array at least as long as the vector; it is sized exactly to
      // tables.size().
      tables.copyInto(table);

      return convertPath(finder.getPaths(np, table, joins));
   }

   /**
    * Set paths
    * @param paths vector.
    */
   public void setPaths(Vector paths, String sourceName)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         pjoins.setPaths(paths);
      }
   }

   /**
    * Appends the path only when no stored path is equal to it according to JetUPath.equal, so
    * repeated adds leave one copy.
    */
   public void addPath(String sourceName, JetUPath path)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         Vector paths = pjoins.getPaths();

         int size = paths.size();

         for(int i = 0; i < size; i++)
         {
            JetUPath p = (JetUPath) paths.get(i);

            if(p.equal(path))
            {
               return;
            }
         }

         pjoins.add(path);
      }
   }

   /**
    * Inserts at the given index without the duplicate check that the two-argument addPath
    * performs.
    */
   public void addPath(String sourceName, JetUPath path, int idx)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         pjoins.add(path, idx);
      }
   }

   public void removePath(String sourceName, JetUPath path)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         pjoins.remove(path);
      }
   }

   public void removeAllPaths(String sourceName)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         Vector paths = pjoins.getPaths();

         if(paths != null)
         {
            for(int i = 0; i < paths.size(); i++)
            {
               JetUPath path = (JetUPath) paths.elementAt(i);
               pjoins.remove(path);
            }
         }
      }
   }

   /**
    * An unknown source gets the same default bounds as init (100,100,640,480). That default layout
    * is not stored.
    */
   public Rectangle getPrejoinsBounds(String sourceName)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins == null)
      {
         pjoins = new JetUPrejoins();
         pjoins.x.set(100);
         pjoins.y.set(100);
         pjoins.width.set(640);
         pjoins.height.set(480);
      }

      return new Rectangle(pjoins.x.get(), pjoins.y.get(),
                           pjoins.width.get(), pjoins.height.get());
   }

   /**
    * Returns the stored paths whose joins touch every table in tables. For a path with joins A-B
    * and B-C, the touched set is {A,B,C}, so tables [A,C] keep it and [A,D] drop it. Returns null
    * for an unknown source.
    */
   public Vector getPaths(Vector tables, String sourceName)
   {
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins != null)
      {
         Vector allPaths = pjoins.getPaths();
         Vector tabPaths = new Vector();

         if(allPaths.size() > 0)
         {
            for(int i = 0; i < allPaths.size(); i++)
            {
               Vector children = ((JetUPath) allPaths.elementAt(i)).getChildren();
               Vector tabs = new Vector();

               for(int j = 0; j < children.size(); j++)
               {
                  if(children.elementAt(j) instanceof JetUPrejoin)
                  {
                     JetUPrejoin join = (JetUPrejoin) children.elementAt(j);

                     String tabf = join.tableFrom.get();
                     String tabt = join.tableTo.get();

                     if(!tabs.contains(tabf))
                     {
                        tabs.addElement(tabf);
                     }

                     if(!tabs.contains(tabt))
                     {
                        tabs.addElement(tabt);
                     }
                  }
               }

               // c stays true for a path with no prejoin children, so such a path is always kept.
               boolean c = true;

               if(tabs.size() > 0)
               {
                  for(int j = 0; j < tables.size(); j++)
                  {
                     if(!tabs.contains(tables.elementAt(j)))
                     {
                        c = false;
                        break;
                     }
                  }
               }

               if(c)
               {
                  tabPaths.addElement(allPaths.elementAt(i));
               }
            }
         }

         return tabPaths;
      }
      else
      {
         return null;
      }
   }

   /**
    * Maps each Prejoin's getJoinInfo strings into a Join in the order from-table, from-column,
    * operator, to-table, to-column, outer-join type. The indexes used are 0, 1, 4, 2, 3 and 6.
    * Index 6 is parsed as an int, so a non-numeric value throws NumberFormatException. A null
    * input gives an empty vector.
    */
   Vector convertJoin(Vector prejoins)
   {
      Vector joins = new Vector();

      if(prejoins != null)
      {
         for(int i = 0; i < prejoins.size(); i++)
         {
            Prejoin join = (Prejoin) prejoins.elementAt(i);
            String[] joinInfo = join.getJoinInfo();

            joins.addElement(new Join(joinInfo[0], joinInfo[1], joinInfo[4],
                                      joinInfo[2], joinInfo[3],
                                      Integer.parseInt(joinInfo[6])));
         }
      }

      return joins;
   }

   /**
    * Builds a Join from each PsqlJoin using the table and column names, the operator and the
    * outer-join value, in the same argument order as convertJoin; a null input gives an empty
    * vector.
    */
   Vector convertSqlJoin(Vector joins)
   {
      Vector ret = new Vector();

      for(int i = 0; joins != null && i < joins.size(); i++)
      {
         PsqlJoin join = (PsqlJoin) joins.elementAt(i);

         ret.add(new Join(join.getTableFrom().getName(),
                          join.getColumnFrom().getName(),
                          join.getOperator(),
                          join.getTableTo().getName(),
                          join.getColumnTo().getName(),
                          join.getOuterJoin()));
      }

      return ret;
   }

   JetUPath[] convertPath(Path[] path)
   {
      JetUPath[] up = new JetUPath[path.length];

      for(int i = 0; i < up.length; i++)
      {
         up[i] = convertPath(path[i]);
      }

      // A single path with no joins means the finder found nothing to link, so it is reported as
      // an empty array instead.
      if(up.length == 1 && up[0].getChildren().size() == 0)
      {
         up = new JetUPath[0];
      }

      return up;
   }

   JetUPath convertPath(Path path)
   {
      // A null path yields an empty JetUPath, not null.
      JetUPath up = new JetUPath();

      if(path != null)
      {
         Join[] joins = path.getJoins();

         for(int i = 0; i < joins.length; i++)
         {
            JetUPrejoin join = new JetUPrejoin();

            join.tableFrom.set(joins[i].getFromTable());
            join.tableTo.set(joins[i].getToTable());
            join.columnFrom.set(joins[i].getFromColumn());
            join.columnTo.set(joins[i].getToColumn());
            join.operator.set(joins[i].getOperator());
            join.outerJoin.set(joins[i].getOuterJoinType());

            up.add(join);
         }
      }

      return up;
   }

   /**
    * Builds a Path holding the name, one Join per prejoin child, and the distinct tables in
    * first-seen order. A null input gives an empty Path. Every child is cast to JetUPrejoin, so a
    * path must contain only prejoins.
    */
   Path convertUPath(JetUPath up)
   {
      Path path = new Path();

      if(up != null)
      {
         path.setName(up.pathName.get());

         Vector prejoins = up.getChildren();
         Vector temp = new Vector();
         Vector tables = new Vector();

         if(prejoins != null)
         {
            for(int i = 0; i < prejoins.size(); i++)
            {
               JetUPrejoin join = (JetUPrejoin) prejoins.elementAt(i);
               temp.addElement(new Join(join.tableFrom.get(), join.columnFrom.get(),
                                        join.operator.get(), join.tableTo.get(),
                                        join.columnTo.get(), join.outerJoin.get()));

               if(!tables.contains(join.tableFrom.get()))
               {
                  tables.addElement(join.tableFrom.get());
               }

               if(!tables.contains(join.tableTo.get()))
               {
                  tables.addElement(join.tableTo.get());
               }
            }

            path.setJoins(temp);
            path.setTables(tables);
         }
      }

      return path;
   }

   /**
    * Builds an undirected adjacency table that maps each table name to the set of tables it joins
    * with. It also groups the joins into JoinsSet objects per table pair, appended to joinSets.
    * For joins A.x=B.y and A.w=B.z, the adjacency is A:{B}, B:{A}, and one JoinsSet for A/B holds
    * both joins.
    */
   private Hashtable colJoins(Vector joins, Vector joinSets)
   {
      Hashtable hashJoins = new Hashtable();
      JoinsSet js = null;

      for(int i = 0; i < joins.size(); i++)
      {
         Join join = (Join) joins.elementAt(i);

         String fromTab = join.getFromTable();
         String toTab = join.getToTable();

         HashSet cnntabs = (HashSet) hashJoins.get(fromTab);

         if(cnntabs == null)
         {
            cnntabs = new HashSet();
            hashJoins.put(fromTab, cnntabs);
         }

         cnntabs.add(toTab);

         cnntabs = (HashSet) hashJoins.get(toTab);

         if(cnntabs == null)
         {
            cnntabs = new HashSet();
            hashJoins.put(toTab, cnntabs);
         }

         cnntabs.add(fromTab);

         boolean b = true;

         for(int j = 0; j < joinSets.size(); j++)
         {
            js = (JoinsSet) joinSets.elementAt(j);

            // The break leaves js pointing at the matching set, so the join is added to that set
            // instead of to a new one.
            if(js.equals(fromTab, toTab))
            {
               b = false;
               break;
            }
         }

         if(b)
         {
            js = new JoinsSet(fromTab, toTab);
            joinSets.addElement(js);
         }

         // js is either the matched existing set or the newly added one.
         js.add(join);
      }

      return hashJoins;
   }

   public JetUPath filterUPath(JetUPath fullPath, Vector tables)
   {
      // Reduces a full path to the joins needed to connect the given tables. It groups the path's
      // tables into connected blocks and finds a route between the requested tables inside each
      // block. It then collects every join along each route.
      Path path = convertUPath(fullPath);
      Vector joins = path.getAllJoins();

      // joins grouped by the pair of tables they connect
      Vector joinSets = new Vector();

      Hashtable hashJoins = colJoins(joins, joinSets);

      // getBlocks removes keys from the table it is given, so it works on a shallow clone. The
      // neighbour sets are shared with hashJoins, but getBlocks only moves them between tables.
      Hashtable bks = (Hashtable) hashJoins.clone();
      // With addsingle true, every connected block is kept, including two-table blocks.
      Vector blocks = getBlocks(bks, true);

      Hashtable addHash = new Hashtable();

      // define all the blocks that the tables exist.
      for(int i = 0; i < tables.size(); i++)
      {
         // A requested table that is not in any block does not appear in the path and is skipped.
         // Each block is used as a hash key, which works because the blocks are not changed after
         // this.
         String tab = (String) tables.elementAt(i);
         boolean b = false;
         Hashtable tmp = null;

         for(int j = 0; j < blocks.size(); j++)
         {
            tmp = (Hashtable) blocks.elementAt(j);

            if(tmp.containsKey(tab))
            {
               b = true;
               break;
            }
         }

         if(b)
         {
            Vector tabs = (Vector) addHash.get(tmp);

            if(tabs == null)
            {
               tabs = new Vector();
               addHash.put(tmp, tabs);
            }

            tabs.addElement(tab);
         }
      }

      // find a join path linking the tables within each isolated join group
      Vector res = new Vector();

      Enumeration e = addHash.keys();

      while(e.hasMoreElements())
      {
         Hashtable tmp = (Hashtable) e.nextElement();
         Vector v = (Vector) addHash.get(tmp);

         // A block holding only one requested table needs no join. Otherwise the first table is
         // removed and used as the start, and a route is searched from it to each remaining table.
         if(v.size() > 1)
         {
            String fir = (String) v.remove(0);

            for(int i = 0; i < v.size(); i++)
            {
               Stack stack = new Stack();
               stack.push(fir);

               String to = (String) v.elementAt(i);

               Vector jointabs = new Vector();

               // searchPath fills jointabs with the table sequence from fir to the target; the
               // vector stays empty when the target cannot be reached.
               searchPath(to, stack, tmp, jointabs);

               if(jointabs.size() > 0)
               {
                  res.addElement(jointabs);
               }
            }
         }
      }

      Path fpath = new Path();

      if(res.size() > 0)
      {
         Vector fin = new Vector();

         for(int i = 0; i < res.size(); i++)
         {
            Vector v = (Vector) res.elementAt(i);
            // Walks consecutive table pairs of a route. For [A,B,C] these are A-B and B-C, and
            // every join of each matching JoinsSet is added once.
            int sz = v.size() - 1;

            for(int j = 0; j < sz; j++)
            {
               String tab1 = (String) v.elementAt(j);
               String tab2 = (String) v.elementAt(j + 1);

               for(int k = 0; k < joinSets.size(); k++)
               {
                  JoinsSet js = (JoinsSet) joinSets.elementAt(k);

                  if(js.equals(tab1, tab2))
                  {
                     Vector c = js.getJoins();

                     for(int l = 0; l < c.size(); l++)
                     {
                        Join jn = (Join) c.elementAt(l);

                        if(!fin.contains(jn))
                        {
                           fin.addElement(jn);
                        }
                     }
                  }
               }
            }
         }

         fpath.setJoins(fin);
         return convertPath(fpath);
      }
      else
      {
         // Null when no two requested tables share a block, so no join is needed.
         return null;
      }
   }

   /**
    * Depth-first search where the stack is the current route from the start table. The loop
    * condition stops all further work once jointabs is filled. With adjacency A:{B}, B:{A,C},
    * C:{B}, a search from A to C pushes B, finds C among B's neighbours, and yields [A,B,C].
    */
   private void searchPath(String to, Stack sk, Hashtable hash, Vector jointabs)
   {
      String key = (String) sk.peek();
      HashSet set = (HashSet) hash.get(key);

      for(Iterator it = set.iterator(); it.hasNext() && jointabs.size() == 0;)
      {
         String val = (String) it.next();

         if(!val.equals(to))
         {
            int idx = sk.indexOf(val);

            // Only tables on the current route are avoided, so a table can be reached again
            // through another branch, but a route never repeats a table.
            if(idx == -1)
            {
               sk.push(val);
               searchPath(to, sk, hash, jointabs);
               sk.pop();
            }
            else if(idx == sk.size() - 2)
            {
               // A neighbour already on the route is not pushed again, which keeps the search from
               // running in circles.
               continue;
            }
         }
         else
         {
            for(int i = 0; i < sk.size(); i++)
            {
               jointabs.addElement(sk.elementAt(i));
            }

            jointabs.add(to);

            break;
         }
      }
   }

   public Vector getPrejoinLoops(Vector joinInStrings)
   {
      // Converts the prejoins and builds the adjacency table. It then searches every block of
      // three or more tables for cycles and returns the distinct Loop objects found.
      Vector joins = convertJoin(joinInStrings);

      Vector joinSets = new Vector();

      Hashtable hashJoins = colJoins(joins, joinSets);

      Hashtable bks = (Hashtable) hashJoins.clone();

      Vector blocks = getBlocks(bks, false);

      Vector loops = new Vector();

      for(int i = 0; i < blocks.size(); i++)
      {
         Hashtable bk = (Hashtable) blocks.elementAt(i);
         Vector keys = new Vector();
         Enumeration e = bk.keys();

         while(e.hasMoreElements())
         {
            keys.addElement(e.nextElement());
         }

         Stack stack = new Stack();
         // Each block holds at least its seed table, so element 0 exists. The search starts from
         // whichever table the Hashtable enumeration yields first.
         stack.push(keys.elementAt(0));

         searchLoops(bk, loops, stack, joinSets);
      }

      return loops;
   }

   /**
    * Prints each loop's index, then each of its joins as table.column, operator and table.column,
    * to standard output.
    */
   private void viewLoops(Vector loops)
   {
      if(loops.size() > 0)
      {
         for(int l = 0; l < loops.size(); l++)
         {
            Loop loop = (Loop) loops.elementAt(l);

            System.out.println("loop====" + l);

            Vector jos = loop.getJoins();

            for(int j = 0; j < jos.size(); j++)
            {
               JoinsSet js = (JoinsSet) jos.elementAt(j);
               Vector jss = js.getJoins();

               for(int k = 0; k < jss.size(); k++)
               {
                  Join theJoin = (Join) jss.elementAt(k);

                  System.out.println(theJoin.getFromTable() + "." + theJoin.getFromColumn() +
                                     theJoin.getOperator() + theJoin.getToTable() + "." + theJoin.getToColumn());
               }
            }
         }
      }
   }

   /**
    * Runs the same block and loop search as getPrejoinLoops, but returns true as soon as any block
    * yields a loop, and false when none does.
    */
   public boolean getLoops(Vector nj)
   {
      Vector joins = convertJoin(nj);

      Vector joinSets = new Vector();

      Hashtable hashJoins = colJoins(joins, joinSets);

      Hashtable bks = (Hashtable) hashJoins.clone();

      Vector blocks = getBlocks(bks, false);

      Vector loops = new Vector();

      for(int i = 0; i < blocks.size(); i++)
      {
         Hashtable bk = (Hashtable) blocks.elementAt(i);
         Vector keys = new Vector();
         Enumeration e = bk.keys();

         while(e.hasMoreElements())
         {
            keys.addElement(e.nextElement());
         }

         Stack stack = new Stack();
         stack.push(keys.elementAt(0));

         searchLoops(bk, loops, stack, joinSets);

         if(loops.size() > 0)
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Depth-first cycle search where the stack holds the current route. A neighbour that is off the
    * route and has more than one neighbour is pushed and searched, since a table with one
    * neighbour cannot lie on a cycle. The table directly below the top is the one just left, and
    * is skipped so that a single edge does not count as a loop. Any other neighbour on the stack
    * closes a cycle.
    */
   private void searchLoops(Hashtable bk, Vector loops, Stack stack, Vector joinSets)
   {
      String key = (String) stack.peek();
      HashSet set = (HashSet) bk.get(key);

      if(!stack.isEmpty())
      {
         for(Iterator it = set.iterator(); it.hasNext();)
         {
            String val = (String) it.next();
            int idx = stack.indexOf(val);

            if(idx == -1)
            {
               if(((HashSet) bk.get(val)).size() > 1)
               {
                  stack.push(val);
                  searchLoops(bk, loops, stack, joinSets);
               }
            }
            else if(idx == stack.size() - 2)
            {
               continue;
            }
            else
            {
               // The cycle is the stack slice from the repeated table to the top. With A, B and C
               // all joined to each other and stack [A,B,C], neighbour A at index 0 gives [A,B,C],
               // with pairs A-B, B-C and the wrap-around pair C-A.
               Vector v = new Vector();

               for(int i = idx; i < stack.size(); i++)
               {
                  v.addElement(stack.elementAt(i));
               }

               Vector joins = new Vector();

               int sz = v.size();

               for(int i = 0; i < sz; i++)
               {
                  String tab1 = (String) v.elementAt(i);
                  String tab2 = null;

                  if(i < sz - 1)
                  {
                     tab2 = (String) v.elementAt(i + 1);
                  }
                  else
                  {
                     tab2 = (String) v.elementAt(0);
                  }

                  for(int j = 0; j < joinSets.size(); j++)
                  {
                     JoinsSet js = (JoinsSet) joinSets.elementAt(j);

                     if(js.equals(tab1, tab2))
                     {
                        joins.addElement(js);
                        break;
                     }
                  }
               }

               Loop loop = new Loop(v, joins);

               boolean b = true;

               // A loop is added only when no stored Loop equals it, since the same cycle is found
               // again from other starting points.
               for(int i = 0; i < loops.size(); i++)
               {
                  Loop eloop = (Loop) loops.elementAt(i);

                  if(eloop.equals(loop))
                  {
                     b = false;
                     break;
                  }
               }

               if(b)
               {
                  loops.addElement(loop);
               }
            }
         }

         // Each call pops the table that was on top when it began, which undoes the push made
         // before the call, including the initial push by the caller.
         stack.pop();
      }
   }

   /**
    * Get all the independent blocks.
    */
   private Vector getBlocks(Hashtable cpyKeys, boolean addsingle)
   {
      // Splits the adjacency table into connected blocks. Each pass takes any remaining table,
      // moves its entry into a new block, and seeds a stack with its neighbours for searchBlock.
      // cpyKeys is emptied, so callers pass a copy.
      Vector blocks = new Vector();

      while(cpyKeys.size() > 0)
      {
         Enumeration e = cpyKeys.keys();
         String key = null;

         if(e.hasMoreElements())
         {
            key = (String) e.nextElement();
         }

         if(key != null)
         {
            Stack tabs = new Stack();
            Hashtable b = new Hashtable();

            HashSet set = (HashSet) cpyKeys.remove(key);
            b.put(key, set);

            for(Iterator it = set.iterator(); it.hasNext();)
            {
               tabs.push(it.next());
            }

            searchBlock(cpyKeys, tabs, b);

            if(addsingle)
            {
               blocks.addElement(b);
            }
            else
            {
               // With addsingle false, only blocks of three or more tables are kept; the loop
               // searches use this setting.
               if(b.size() > 2)
               {
                  blocks.addElement(b);
               }
            }
         }
      }

      return blocks;
   }

   private void searchBlock(Hashtable cpyKeys, Stack tabs, Hashtable b)
   {
      // Pops a table. When it is still unclaimed, its entry moves into the block and its unclaimed
      // neighbours not already on the stack are pushed. Stack.search returns -1 for absent items.
      // The call recurses until the stack is empty, so recursion depth grows with the block's
      // size.
      String tab = (String) tabs.pop();
      HashSet set = (HashSet) cpyKeys.remove(tab);

      if(set != null)
      {
         b.put(tab, set);

         for(Iterator it = set.iterator(); it.hasNext();)
         {
            String s = (String) it.next();

            if(cpyKeys.containsKey(s))
            {
               int idx = tabs.search(s);

               if(idx == -1)
               {
                  tabs.push(s);
               }
            }
         }
      }

      if(!tabs.empty())
      {
         searchBlock(cpyKeys, tabs, b);
      }
   }

   public JetUUniverse getUniverse()
   {
      return unv;
   }

   /**
    * Update the table name.
    */
   public void updateTableNames(String oldName, String newName, String dbName)
   {
      // Renames a table in the table boxes, in standalone prejoins and in prejoins inside paths;
      // column names are left unchanged. Path children are cast to JetUPrejoin.
      JetUPrejoins prejoins = joins.get(dbName);
      Vector children = prejoins.getChildren();

      for(int i = 0; i < children.size(); i++)
      {
         Object o = children.elementAt(i);

         if(o instanceof JetUTableInfo)
         {
            JetUTableInfo tinfo = (JetUTableInfo) o;

            if(tinfo.tableName.get().equals(oldName))
            {
               tinfo.tableName.set(newName);
            }
         }
         else if(o instanceof JetUPrejoin)
         {
            updateTableName((JetUPrejoin) o, oldName, newName);
         }
         else if(o instanceof JetUPath)
         {
            Vector c = ((JetUPath) o).getChildren();

            for(int j = 0; j < c.size(); j++)
            {
               updateTableName(((JetUPrejoin) c.elementAt(j)), oldName, newName);
            }
         }
      }
   }

   /**
    * Update the table name.
    */
   void updateTableName(JetUPrejoin prejoin, String oldName, String newName)
   {
      // Both ends are checked independently, so a self-join is renamed at both ends.
      if(prejoin.tableFrom.get().equals(oldName))
      {
         prejoin.tableFrom.set(newName);
      }

      if(prejoin.tableTo.get().equals(oldName))
      {
         prejoin.tableTo.set(newName);
      }
   }

   /**
    * Update the field name.
    */
   public void updateFieldNames(String tableName, String oldName, String newName, String dbName)
   {
      // Renames a column of one table. In the table box, only the first matching column is
      // renamed; in the prejoins and paths, each matching join end is renamed through
      // updateFieldName.
      JetUPrejoins prejoins = joins.get(dbName);

      Vector children = prejoins.getChildren();

      prejoins.getTables();

      for(int i = 0; i < children.size(); i++)
      {
         Object o = children.elementAt(i);

         if(o instanceof JetUTableInfo)
         {
            if(((JetUTableInfo) o).tableName.get().equals(tableName))
            {
               Vector fields = ((JetUTableInfo) o).getChildren();

               for(int j = 0; j < fields.size(); j++)
               {
                  JetUColumnInfo colInfo = (JetUColumnInfo) fields.elementAt(j);

                  if(colInfo.columnName.get().equals(oldName))
                  {
                     colInfo.columnName.set(newName);
                     break;
                  }
               }
            }
         }
         else if(o instanceof JetUPrejoin)
         {
            updateFieldName((JetUPrejoin) o, tableName, oldName, newName);
         }
         else if(o instanceof JetUPath)
         {
            Vector c = ((JetUPath) o).getChildren();

            for(int j = 0; j < c.size(); j++)
            {
               updateFieldName((JetUPrejoin) c.elementAt(j), tableName, oldName, newName);
            }
         }
      }
   }

   /**
    * Update the field name.
    */
   public void updateFieldName(JetUPrejoin prejoin, String tableName,
                               String oldName, String newName)
   {
      // The from end is checked first, and the to end is updated only when the from end did not
      // match.
      if(prejoin.tableFrom.get().equals(tableName) &&
         prejoin.columnFrom.get().equals(oldName))
      {
         prejoin.columnFrom.set(newName);
      }
      else if(prejoin.tableTo.get().equals(tableName) &&
         prejoin.columnTo.get().equals(oldName))
      {
         prejoin.columnTo.set(newName);
      }
   }

   /**
    * Merge prejoins.
    * @param prejoins array of JetUPrejoin.
    */
   public void mergePrejoin(String sourceName, JetUPrejoin[] prejoins)
   {
      // Creates the layout lazily, as addTableView does, before the layout merges the given
      // prejoins.
      JetUPrejoins pjoins = joins.get(sourceName);

      if(pjoins == null)
      {
         init(sourceName);
         pjoins = joins.get(sourceName);

         if(pjoins == null)
         {
            return;
         }
      }

      pjoins.mergePrejoin(prejoins);
   }

   /**
    * Get prejoins from paths.
    * @param paths array of JetUPath.
    * @return array of JetUPrejoin.
    */
   public static JetUPrejoin[] getPrejoins(JetUPath[] paths)
   {
      // Flattens the children of all paths into one array in path order, keeping duplicates.
      List<JetUPrejoin> ret = new ArrayList<JetUPrejoin>();

      for(int i = 0; i < paths.length; i++)
      {
         ret.addAll(paths[i].children);
      }

      return ret.toArray(new JetUPrejoin[ret.size()]);
   }
}
