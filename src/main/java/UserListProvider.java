/*
 * Builds the list entries shown for a group record. It looks up the group's member ids in the
 * shared data store, drops members that fail the visibility checks, applies the filter settings
 * and a prefix search, then orders the members by a sort mode with layered priority flags and
 * wraps each one in a list entry. createPanels runs these steps in that order and also fills in a
 * missing placement on the record. Favorites and filter settings are read again from the host
 * session's settings on each call.
 */
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.lwjgl.input.Keyboard;

public class UserListProvider implements Searchable<Object> {
   /**
    * Users whose count reaches this limit are not visible.
    */
   private static final int MAX_COUNT = 20000;
   protected final AccountSession host;
   protected final DataStore state;

   @Override
   public boolean accepts(EntryRecord record) {
      // The copy lets removeIf work even on the immutable empty default, and it leaves the store's
      // own list unchanged.
      List<UUID> entries = new ArrayList<>(this.getEntryIds(record));
      if (entries.isEmpty()) {
         return true;
      } else {
         Map<UUID, BasicUser> members = this.state.getMembers();
         // A true result means no member is visible: with ids [a, b], where a is hidden and b is
         // visible, [b] remains and the record is rejected.
         entries.removeIf((id) -> !this.isVisible(members.get(id)));
         return entries.isEmpty();
      }
   }

   public List<UUID> getEntryIds(EntryRecord group) {
      // An unknown group id gives an empty list, never null.
      return this.state.getGroups().getOrDefault(group.getId(), Collections.emptyList());
   }

   public Set<UUID> getFavoriteIds() {
      return this.host.getSettings().getIds(ScreenStates.FAVORITES);
   }

   public AbstractEntry createEntry(BasicUser basicUser, EntryFactory factory) {
      return new UserListEntry(basicUser, this.getPlacement(basicUser), this.host, factory.build(basicUser));
   }

   public List<BasicUser> resolveEntries(List<UUID> entryIds) {
      Map<UUID, BasicUser> userMap = this.state.getMembers();
      List<BasicUser> entries = new ArrayList<>();
      for (UUID id : entryIds) {
         BasicUser user = userMap.get(id);
         // Ids with no member in the map are skipped too, because isVisible returns false for
         // null.
         if (!this.isVisible(user)) {
            continue;
         }
         entries.add(user);
      }
      return entries;
   }

   /**
    * Each later sort is stable and reversed on a boolean, so it moves true items to the front and
    * keeps the earlier order inside each group; the last sort therefore wins.
    */
   public void sortEntries(List<BasicUser> resolvedEntries, SortMode mode) {
      int displayMode = this.host.getSettings().getDisplayMode();
      switch (mode) {
         // Modes not listed leave the input order as the base order.
         case EXPENSIVE:
            resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> user.getScore(displayMode))));
            break;
         case CHEAP:
            resolvedEntries.sort(Comparator.comparing((user) -> user.getScore(displayMode)));
            break;
         case NEW:
            resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> user.lastSeen)));
            break;
         case OLD:
            resolvedEntries.sort(Comparator.comparing((user) -> user.lastSeen));
      }
      Set<UUID> favorites = this.getFavoriteIds();
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> favorites.contains(user.id))));
      // The key is false for favorites, so a pinned non-favorite ends up ahead of favorites, while
      // favorites still stay ahead of all other users.
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> {
         return !favorites.contains(user.id) && ApiClient.instance.pinnedIds.contains(user.id);
      })));
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> {
         return !favorites.contains(user.id) && user.isFeatured();
      })));
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing(AccountData::isHighlighted)));
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> {
         return ApiClient.instance.counts.getInt(user.id) > 0;
      })));
      resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing(AccountData::isTopPriority)));
      // Prioritized users are lifted only when at least one favorite exists.
      if (!favorites.isEmpty()) {
         resolvedEntries.sort(Collections.reverseOrder(Comparator.comparing((user) -> {
            return this.state.isPrioritized(user.id);
         })));
      }

   }

   public void filterByQuery(List<BasicUser> resolvedEntries, String query) {
      if (this.host.getSettings().isHideEmpty()) {
         resolvedEntries.removeIf((user) -> user.count <= 0 || user.hidden);
      }
      if (this.host.getSettings().isOnlyFavorites()) {
         Set<UUID> favorites = this.getFavoriteIds();
         resolvedEntries.removeIf((user) -> !favorites.contains(user.id));
      }
      // A user is kept if any of its search words starts with the query; the match is
      // case-sensitive, and an empty query keeps everyone.
      if (!query.isEmpty()) {
         resolvedEntries.removeIf((user) -> {
            for (String word : this.getSearchWords(user)) {
               if (word.startsWith(query)) {
                  return false;
               }
            }
            return true;
         });
      }

   }

   public boolean isVisible(BasicUser user) {
      if (user == null) {
         return false;
      } else {
         Set<UUID> favorites = this.getFavoriteIds();
         // Favorites pass before any other check, so they show even when empty, expired or over
         // the count limit.
         if (favorites.contains(user.id)) {
            return true;
         } else if (user.count == 0 && this.host.getSettings().isHideEmpty()) {
            return false;
         } else if (this.host.getSettings().isOnlyFavorites()) {
            return false;
         } else if (user.getTier() > 0 && ApiClient.instance.counts.getInt(user.getId()) == 0) {
            return false;
         } else if ((user.getExpiry() != null && Instant.now().isAfter(user.getExpiry()))) {
            return false;
         } else {
            // The count must also fall between 1 and 19999 inclusive.
            return user.visible && user.count > 0 && user.count < MAX_COUNT && !user.hidden;
         }
      }
   }

   @Override
   public List<BaseComponent> createPanels(EntryFactory factory, EntryRecord record, String searchQuery, SortMode mode) {
      List<BasicUser> resolvedUsers = this.resolveEntries(getEntryIds(record));
      this.filterByQuery(resolvedUsers, searchQuery);
      this.sortEntries(resolvedUsers, mode);
      // A missing placement comes from the client store's record with the same id, or from a
      // default, and is saved on the record so later calls reuse it.
      Placement placement = record.getPlacement();
      if (placement == null) {
         placement = this.getDefaultData(record.getId());
         record.setPlacement(placement);
      }

      // Holding right control opens the placement editor
      if (ClientOptions.isOverlayEnabled() && Keyboard.isKeyDown(Keyboard.KEY_RCONTROL)) {
         new PlacementEditor(placement.getPosition(), placement.getRotation(), placement.getScale()).show();
      }
      List<BaseComponent> entries = new ArrayList<>();

      // Entries keep the order that the filtering and sorting produced.
      for (BasicUser user : resolvedUsers) {
         entries.add(this.createEntry(user, factory));
      }

      return entries;
   }

   public Placement getPlacement(BasicUser user) {
      // Falls back to the record keyed by the user's name, and returns null when neither one
      // exists.
      if (user.placement != null) {
         return user.placement;
      } else {
         EntryRecord record = this.state.records.get(user.name);
         return record != null ? record.placement : null;
      }
   }

   private Placement getDefaultData(String defaultName) {
      EntryRecord defaultGroup = ApiClient.instance.dataStore.records.get(defaultName);
      if (defaultGroup != null && defaultGroup.getPlacement() != null) {
         return defaultGroup.getPlacement();
      } else {
         return new Placement(new Vec3f(0.0F, 0.0F, 0.0F), new Vec3f(0.0F, 0.0F, 0.0F), new Vec3f(0.0F, 45.0F, 0.0F), false);
      }
   }

   public UserListProvider(AccountSession host) {
      // Uses the client's single data store, so later changes there show up in later calls.
      this.state = ApiClient.instance.dataStore;
      this.host = host;
   }

   @Override
   public AbstractEntry createEntry(Object entry, EntryFactory factory) {
      // Casts the generic entry; an argument that is not a BasicUser throws ClassCastException.
      return this.createEntry((BasicUser) entry, factory);
   }
}
