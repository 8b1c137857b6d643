(function(){window.__joliBootstrap="1.4.2";})();
