#!/usr/bin/env python3
"""Writes the files the stand-in portal server (stubs/portalserver/UpdateService.java) serves for
service updates, under stubs/portalserver/updates:
  services.xml                        the services the server offers: id, version, description,
                                      runningKernel (CheckUpdatedServices, NewOrUpdatedServicesPage)
  Systems/AndroidGroupsList.xml       the groups: id, title, pic (base64 PNG), sectionId, parentId
  Systems/System<id>/attributes.xml   contentType 0: id, version, description, info, showPlace, Icon
  Systems/System<id>/pages.xml        contentType 2: the module's pages
  Systems/System<id>/workflow.xml     contentType 3: its workflow
  Systems/System<id>/Data<id>.zip     its data sources file Database<id>.x (none) and its SQLite file
Usage: python3 tools/make_updates.py   (from the project root)"""
import base64, os, types, zipfile

# The module XML helpers and GROUPS of make_data.py (its part before the writing).
d = types.SimpleNamespace()
src = open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'make_data.py'), encoding='utf-8').read()
exec(src[:src.index("\nif sys.argv[1:2]")], d.__dict__)

# 781 is shipped with version 1 (make_data.py): the server has version 2 of it. 782 is new; 783 is
# new but needs a newer kernel than the app's (Config._RunningKernel 4).
OFFER = [
    (781, '2', 4, 7, 'ساعات کار ادارات', 'ساعات کار دفاتر شهرداری',
     d.text_page('hours', 'ساعات کار ادارات', 'دفاتر شهرداری شنبه تا چهارشنبه از ساعت ۷ تا ۱۴ و پنجشنبه ها تا ۱۲ باز است.', d.cmds(d.BACK_CMD)),
     [d.show(0, 'hours', {9: d.BACK})]),
    (782, '1', 4, 7, 'پارکینگ های عمومی', 'پارکینگ های طبقاتی شهر',
     d.text_page('parking', 'پارکینگ های عمومی', 'پارکینگ طبقاتی میدان شهدا و پارکینگ بازار رضا شبانه روزی باز است.', d.cmds(d.BACK_CMD)),
     [d.show(0, 'parking', {9: d.BACK})]),
    (783, '1', 9, 7, 'نقشه سه بعدی', 'نقشه سه بعدی شهر', '', []),
]

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'stubs', 'portalserver', 'updates')
def write(path, data):
    path = os.path.join(root, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data.encode('utf-8') if isinstance(data, str) else data)
    print(os.path.relpath(path, root), len(data))

write('services.xml', '<services>' + ''.join(
    '<service><id>%d</id><version>%s</version><description>%s</description><runningKernel>%d</runningKernel></service>'
    % (sid, ver, title, kernel) for sid, ver, kernel, _, title, _, _, _ in OFFER) + '</services>')
assets = os.path.join(os.path.dirname(root), '..', '..', 'src', 'main', 'assets')
write('Systems/AndroidGroupsList.xml', '<groups>' + ''.join(
    '<group><id>%d</id><title>%s</title><pic>%s</pic><sectionId>0</sectionId><parentId>0</parentId></group>'
    % (g, t, base64.b64encode(open(os.path.join(assets, 'mba', 'i%d.png' % g), 'rb').read()).decode())
    for g, t in d.GROUPS) + '</groups>')
for sid, ver, kernel, group, title, info, pages, states in OFFER:
    s = 'Systems/System%d/' % sid
    write(s + 'attributes.xml', '<system><service><id>%d</id><version>%s</version><description>%s</description>'
          '<info>%s</info><showPlace>%d</showPlace><Icon></Icon></service></system>' % (sid, ver, title, info, group))
    write(s + 'pages.xml', '<pages>' + pages + '</pages>')
    write(s + 'workflow.xml', d.workflow(states))
    zpath = os.path.join(root, s, 'Data%d.zip' % sid)
    with zipfile.ZipFile(zpath, 'w') as z:
        z.writestr(zipfile.ZipInfo('Database%d.x' % sid, (2026, 1, 1, 0, 0, 0)), d.i(0))
        z.writestr(zipfile.ZipInfo('Database%d.x.s' % sid, (2026, 1, 1, 0, 0, 0)), b'')
    print(s + 'Data%d.zip' % sid, os.path.getsize(zpath))
